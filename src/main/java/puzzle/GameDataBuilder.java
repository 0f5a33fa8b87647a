/*
 * Reads every dictionary word, keeps those that are two or more ASCII letters after trimming and
 * lower-casing, and writes them sorted and without duplicates. The output is an int count followed
 * by one writeUTF string per word, in the order a reader has to use.
 */
package puzzle;

import android.database.Cursor;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TreeSet;

import database.DatabaseHelper;

/**
 * Writes the word game's data file from the dictionary's words: the number of words, then each
 * word (lower case, letters only) as modified UTF-8; WordDictionary.load reads it back.
 */
public class GameDataBuilder {

    public void build(DatabaseHelper database, File file) throws IOException {
        // The TreeSet folds "Cat" and "cat" into one entry and keeps the words sorted, so the
        // count written first matches the strings that follow.
        TreeSet<String> words = new TreeSet<>();
        Cursor cursor = database.rawQuery("select word from words");
        while (cursor.moveToNext()) {
            String word = cursor.getString(0).trim().toLowerCase();
            // Hyphens, spaces, apostrophes, accented letters and one-letter words all fail this
            // pattern and are skipped.
            if (word.matches("[a-z]{2,}")) words.add(word);
        }
        cursor.close();
        // written aside and renamed, so a build that fails leaves no half file to load later
        File part = new File(file.getPath() + ".part");
        // The try block closes the stream before the rename, so the data is complete when the file
        // takes its final name.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(part))) {
            out.writeInt(words.size());
            for (String word : words) out.writeUTF(word);
        }
        // renameTo reports failure by returning false, so it is turned into an IOException here.
        if (!part.renameTo(file)) throw new IOException("cannot write " + file);
    }
}
