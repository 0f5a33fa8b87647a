/*
 * Holds one word with an example, a translation and a definition, all null until their setters run
 * after construction. getMeaning is overridden, so a caller reading any WordEntry's meaning gets
 * the translation here.
 */
package model;

/**
 * A word of the word table: its example, and the translation and definition that are looked up
 * in the dictionary once the word is shown.
 */
public class WordItem extends WordEntry {
    String example;
    String translation;
    String definition;

    public WordItem(String word) {
        // No meaning is passed up, because getMeaning below answers with translation instead.
        super(word, null);
    }

    /** The English definition. */
    public String getEngMeaning() {
        return definition;
    }

    /** The translation. */
    @Override
    public String getMeaning() {
        return translation;
    }

    /** The example. */
    public String getDetail() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }
}
