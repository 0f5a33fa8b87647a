/*
 * Runs a depth-first search from every cell, growing a string through the eight neighbouring cells
 * without reusing a cell within one path. The dictionary's flag bits tell whether the string so
 * far is a word and whether any longer word starts with it, and that second bit prunes the search.
 * The used grid is shared by the whole search and is marked and cleared around each step.
 */
package puzzle;

import com.solrivo.android.main.game.WordDictionary;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** Finds every word of the dictionary that a path of neighbouring cells spells on a board. */
public class WordSolver {
    final WordDictionary dictionary;

    public WordSolver(WordDictionary dictionary) {
        this.dictionary = dictionary;
    }

    /** The words of two or more letters, each once, in alphabetical order. */
    public List<String> solve(Board board) {
        TreeSet<String> words = new TreeSet<>();
        boolean[][] used = new boolean[board.getRows()][board.getCols()];
        for (int r = 0; r < board.getRows(); r++)
            for (int c = 0; c < board.getCols(); c++) search(board, r, c, "", used, words);
        return new ArrayList<>(words);
    }

    void search(Board board, int row, int col, String prefix, boolean[][] used, TreeSet<String> words) {
        // Steps off the grid and cells already on the current path end this branch. The dr = 0, dc
        // = 0 step lands back on the current cell, which is marked used, so it stops here too.
        if (row < 0 || col < 0 || row >= board.getRows() || col >= board.getCols() || used[row][col]) return;
        String word = prefix + board.getLetter(row, col);
        int flags = dictionary.getFlags(word.toLowerCase());
        // Found words keep the board's upper case, while the lookup uses lower case. Single
        // letters are never added, even when they are words.
        if (word.length() >= 2 && (flags & WordDictionary.WORD) != 0) words.add(word);
        // No dictionary word starts with this string, so visiting the neighbours could find
        // nothing.
        if ((flags & WordDictionary.PREFIX) == 0) return;
        used[row][col] = true;
        for (int dr = -1; dr <= 1; dr++)
            for (int dc = -1; dc <= 1; dc++) search(board, row + dr, col + dc, word, used, words);
        // Clearing the mark after the neighbours are done lets other paths pass through this cell.
        used[row][col] = false;
    }
}
