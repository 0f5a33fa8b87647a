/*
 * Pairs a word with its meaning by passing both straight to WordEntry.
 */
package model;

/** A row of a word list: a word with its meaning. */
public class WordListItem extends WordEntry {

    public WordListItem(String word, String meaning) {
        super(word, meaning);
    }
}
