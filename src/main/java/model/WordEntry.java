/*
 * An immutable word and meaning. getEnglish and getBangla return the same fields as getWord and
 * getMeaning, so either naming reads the same data.
 */
package model;

/** A word with its meaning; the lists name them word/meaning or english/bangla. */
public class WordEntry {
    final String word;
    final String meaning;

    public WordEntry(String word, String meaning) {
        this.word = word;
        this.meaning = meaning;
    }

    public String getWord() {
        return word;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getEnglish() {
        return word;
    }

    public String getBangla() {
        return meaning;
    }
}
