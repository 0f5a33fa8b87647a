/*
 * Reads the app's content provider through the ContentResolver, as another app would. first
 * queries one column of a path for the word "zeal" and returns the first row's value. The tests
 * check that each path reads its table, that the meaning paths share the dictionary, that an
 * unknown projection column yields no cursor, and that unknown paths and all writes are refused.
 */
package com.solrivo.android.main.provider;

import static com.solrivo.android.main.TestUtil.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {
    static final String BASE = "content://com.mobtop.android.english.provider.dataprovider/";
    final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    String first(String path, String column) {
        Cursor c = resolver.query(Uri.parse(BASE + path), new String[]{column}, "word=?", new String[]{"zeal"}, null);
        // Gives null when no row matches, and the cursor is closed either way.
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    @Test
    public void eachPathReadsItsTable() {
        for (String table : new String[]{"wn_history_new", "wn_lwp_new", "wn_word_of_day"}) {
            // Each table gets its own meaning text, so a path reading the wrong table would fail.
            insert(table, "word", "zeal", "b_meaning", table + " meaning", "ins_time", 1);
            assertEquals(table + " meaning", first(table, "b_meaning"));
        }
        // "cte", "meaning" and "usr" all answer from the dictionary, so they return the same
        // meaning for "zeal".
        for (String path : new String[]{"cte", "meaning", "usr"})
            assertEquals("great energy or enthusiasm", first(path, "meaning"));
        assertEquals("vnd.android.cursor.dir/cte", resolver.getType(Uri.parse(BASE + "usr")));
        assertNull("a column outside the projection map gives no cursor",
                resolver.query(Uri.parse(BASE + "meaning"), new String[]{"speciality"}, null, null, null));
    }

    @Test
    public void writesAndUnknownPathsAreRefused() {
        Uri uri = Uri.parse(BASE + "words");
        try {
            // An unknown path throws IllegalArgumentException, while insert, update and delete on
            // a known path throw SQLException.
            resolver.query(uri, null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.insert(Uri.parse(BASE + "cte"), new ContentValues());
            fail();
        } catch (SQLException expected) {
        }
        try {
            resolver.update(Uri.parse(BASE + "cte"), new ContentValues(), null, null);
            fail();
        } catch (SQLException expected) {
        }
        try {
            resolver.delete(Uri.parse(BASE + "cte"), null, null);
            fail();
        } catch (SQLException expected) {
        }
    }
}
