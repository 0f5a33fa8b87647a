/*
 * Holds one string immutably. With no equals defined, two Words with the same text are different
 * to lists.
 */
package model;

/** One word of a word group. */
public class Word {
    final String text;

    public Word(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
