/*
 * Holds a grid of letters that shuffle fills one cell at a time from a weighted pool, so a letter
 * repeated more often in LETTERS comes up more often. Getters expose the size and each cell, and
 * toString gives the rows as one line.
 */
package puzzle;

import java.util.Random;

/** The letters of a word-game board, rows by columns, upper case. */
public class Board {
    /** Letters by how often English uses them, so a shuffled board tends to hold words. */
    static final String LETTERS = "EEEEEEEEEEEETTTTTTTTTAAAAAAAAOOOOOOOIIIIIIINNNNNNNSSSSSSHHHHHRRRRRRDDDDLLLLCCCUUUMMMWWFFGGYYPPBVKJXQZ";
    /**
     * One generator is shared by every board.
     */
    static final Random random = new Random();
    final char[][] letters;

    public Board(int rows, int cols) {
        letters = new char[rows][cols];
    }

    /** Puts a random letter in every cell. */
    public void shuffle() {
        for (char[] row : letters)
            for (int c = 0; c < row.length; c++) row[c] = LETTERS.charAt(random.nextInt(LETTERS.length()));
    }

    public int getRows() {
        return letters.length;
    }

    public int getCols() {
        // Reads the first row, so a board built with zero rows throws
        // ArrayIndexOutOfBoundsException here.
        return letters[0].length;
    }

    public char getLetter(int row, int col) {
        return letters[row][col];
    }

    /** The rows of letters, separated by spaces ("CAT DOG EAR"). */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        // A space goes before every row but the first, so a 2 by 3 board gives "ABC DEF" with no
        // leading or trailing space.
        for (char[] row : letters) out.append(out.length() > 0 ? " " : "").append(row);
        return out.toString();
    }
}
