package com.solrivo.android.main.game;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

/** The word game's dictionary, read from the data file that puzzle.GameDataBuilder writes. */
public class WordDictionary {
    /** Flag bits: the text is a word; the text starts a longer word. */
    public static final int WORD = 1, PREFIX = 2;
    final HashMap<String, Integer> flags = new HashMap<>();

    public static WordDictionary load(DataInputStream in) throws IOException {
        WordDictionary dictionary = new WordDictionary();
        try {
            for (int count = in.readInt(); count > 0; count--) {
                String word = in.readUTF();
                dictionary.flags.merge(word, WORD, (a, b) -> a | b);
                for (int i = 1; i < word.length(); i++) dictionary.flags.merge(word.substring(0, i), PREFIX, (a, b) -> a | b);
            }
        } finally {
            in.close();
        }
        return dictionary;
    }

    /** The flag bits of a lower-case text; 0 when no word is or starts with it. */
    public int getFlags(String text) {
        Integer value = flags.get(text);
        return value == null ? 0 : value;
    }
}
