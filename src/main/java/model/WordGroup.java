/*
 * Pairs a meaning with its words. The list is stored as passed, not copied, so a caller's later
 * changes show through getWords.
 */
package model;

import java.util.List;

/** Words that share one meaning. */
public class WordGroup {
    final String meaning;
    final List<Word> words;

    public WordGroup(String meaning, List<Word> words) {
        this.meaning = meaning;
        this.words = words;
    }

    public String getMeaning() {
        return meaning;
    }

    public List<Word> getWords() {
        return words;
    }
}
