/*
 * Keeps the app's SQLite database at version 1. On first open it creates every table and fills
 * words from the raw resource in one pass. After that, callers use the small wrappers, and each
 * wrapper opens the writable database.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mobtop.android.english.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app's one database: the dictionary words (seeded from res/raw/words.txt, one
 * "word TAB meaning TAB speciality[ TAB definition[ TAB synonym[ TAB antonym]]]" line each, a column
 * left empty when the word has none) and the user's favourites, history and scores.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String NAME = "dictionary.db";
    /**
     * onCreate runs these in order. favorite.word and users.name are unique, so inserting a value
     * already present fails and insert() returns -1.
     */
    private static final String[] SCHEMA = {
            "create table words (_id integer primary key, word text, meaning text, speciality text default '0', definition text, synonym text, antonym text)",
            "create table bsession (_id integer primary key, word text)",
            "create table wn_history_new (_id integer primary key, word text, b_meaning text, ins_time integer, session_id integer)",
            "create table favorite (_id integer primary key, word text unique, b_meaning text, ins_time integer)",
            "create table wn_word_of_day (_id integer primary key, word text, b_meaning text, ins_time integer)",
            "create table wn_lwp_new (_id integer primary key, word text, b_meaning text, ins_time integer)",
            "create table reminder (_id integer primary key, time text)",
            "create table users (_id integer primary key, name text unique)",
            "create table wrd_matching (_id integer primary key, user_id integer, time integer, score integer, level integer, duration integer, total integer, found integer, status text)",
    };
    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, NAME, null, 1);
        // Keeping the application context means the helper holds no activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so the tables and all seeded rows
        // are committed together.
        for (String sql : SCHEMA) db.execSQL(sql);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.words), "UTF-8"))) {
            // One ContentValues is reused for every row. All six keys are put on each line, so no
            // value carries over from the previous row.
            ContentValues values = new ContentValues();
            for (String line; (line = in.readLine()) != null; ) {
                // split drops trailing empty strings, so a line ending in empty columns yields a
                // shorter array. For example, "w\tm\t0\t\t" gives three columns, not five.
                String[] cols = line.split("\t");
                // Lines without a meaning column are skipped.
                if (cols.length < 2) continue;
                values.put("word", cols[0]);
                values.put("meaning", cols[1]);
                // A missing speciality is stored as "0", the same as the column default.
                values.put("speciality", cols.length > 2 ? cols[2] : "0");
                // An empty definition or synonym is stored as null rather than as an empty string.
                values.put("definition", cols.length > 3 && !cols[3].isEmpty() ? cols[3] : null);
                values.put("synonym", cols.length > 4 && !cols[4].isEmpty() ? cols[4] : null);
                values.put("antonym", cols.length > 5 ? cols[5] : null);
                db.insert("words", null, values);
            }
        } catch (IOException e) {
            // A read failure ends onCreate with an unchecked exception, so the creation
            // transaction is not committed.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every wrapper goes through here. SQLiteOpenHelper keeps the opened database, so repeated
     * calls reuse one connection.
     */
    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor rawQuery(String sql, String... args) {
        return getDatabase().rawQuery(sql, args);
    }

    public long insert(String table, ContentValues values) {
        return getDatabase().insert(table, null, values);
    }

    public int delete(String table, String where, String[] args) {
        return getDatabase().delete(table, where, args);
    }
}
