/*
 * Robolectric tests of the backup screen, reached the way a user reaches it: the main activity is
 * built, its backup menu item clicked, and the intent it starts is used to build
 * ActivityBackupRestore. Choices are checked through AppPrefs keys, backups through the files in
 * the default backup folder, and restores through the rows of the favorite and wn_history_new
 * tables. Robolectric gives each test a fresh application.
 */
package com.solrivo.android.main;

import static com.solrivo.android.main.MainTabsTest.withText;
import static com.solrivo.android.main.TestUtil.insert;
import static com.solrivo.android.main.TestUtil.settle;
import static com.solrivo.android.main.TestUtil.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;


import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.ActivityBackupRestore;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    /** Opens the screen from the main screen's menu. */
    static ActivityBackupRestore open() {
        // setup takes the activity through create, start and resume, so its menu can be clicked.
        DictionaryActivity main = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_backup);
        // Robolectric records a started activity without launching it, so the recorded intent is
        // used to build the screen here.
        ActivityBackupRestore screen = Robolectric.buildActivity(ActivityBackupRestore.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The screen is settled before it is returned, so callers read its finished state.
        settle();
        return screen;
    }

    static String text(ActivityBackupRestore screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static List<String> words(String table) {
        List<String> out = new ArrayList<>();
        // The table name is joined into the SQL, and sorting by word makes the result comparable
        // as one string.
        Cursor cursor = Util.getDatabaseHelper(RuntimeEnvironment.getApplication()).rawQuery("select word from " + table + " order by word");
        while (cursor.moveToNext()) out.add(cursor.getString(0));
        cursor.close();
        return out;
    }

    @Test
    public void backupPageShowsTheStoredChoicesAndStoresNewOnes() {
        // b5 set to true and b49 set to 1 are stored before the screen opens. The page must then
        // show the SD-card box ticked and the schedule as Weekly.
        AppPrefs.putBoolean(RuntimeEnvironment.getApplication(), "b5", true);
        AppPrefs.putInt(RuntimeEnvironment.getApplication(), "b49", 1);
        ActivityBackupRestore screen = open();
        View dropbox = screen.findViewById(R.id.cb_auto_backup_dropbox);
        assertTrue(((Checkable) screen.findViewById(R.id.cb_auto_backup_sdcard)).isChecked());
        assertFalse(((Checkable) dropbox).isChecked());
        assertEquals("Schedule - Weekly", text(screen, R.id.auto_backup_schedule));
        assertEquals(AppConstants.getDefaultBackupPath(screen), text(screen, R.id.path_backup));
        assertEquals("Dropbox - not connected", text(screen, R.id.btn_DropBox));

        ((View) dropbox.getParent()).performClick();
        assertTrue(AppPrefs.getBoolean(screen, "b46", false));
        assertTrue(((Checkable) dropbox).isChecked());

        // Picking Monthly and confirming must store 2 under b49 and update the schedule text.
        screen.findViewById(R.id.auto_backup_schedule).performClick();
        settle();
        View dialog = shownDialog(screen);
        withText(dialog, "Monthly").performClick();
        withText(dialog, "OK").performClick();
        settle();
        assertEquals(2, AppPrefs.getInt(screen, "b49", 0));
        assertEquals("Schedule - Monthly", text(screen, R.id.auto_backup_schedule));
    }

    @Test
    public void backupNowWritesOneBackupThatTheRestorePageCounts() {
        ActivityBackupRestore screen = open();
        // The count starts at zero backups. After one Backup Now the folder must hold exactly one
        // file and the text must say 1.
        assertEquals(screen.getString(R.string.backup_found_count, 0), text(screen, R.id.count_backup));
        screen.findViewById(R.id.execute_backup).performClick();
        settle();
        // listFiles returns null for a missing folder, so this line would throw if the backup had
        // not created the folder.
        assertEquals(1, new File(AppConstants.getDefaultBackupPath(screen)).listFiles().length);
        assertEquals(screen.getString(R.string.backup_found_count, 1), text(screen, R.id.count_backup));
    }

    @Test
    public void restoreBringsBackTheFavoritesAndHistoryOfTheNewestBackup() {
        insert("favorite", "word", "ant", "b_meaning", "a small insect", "ins_time", 1000);
        insert("wn_history_new", "word", "zeal", "b_meaning", "great energy", "ins_time", 1000);
        ActivityBackupRestore screen = open();
        // with no backup yet, nothing changes
        screen.findViewById(R.id.restore_from_local).performClick();
        assertEquals("[ant]", words("favorite").toString());
        // The first backup holds ant and zeal; the second, taken after bee is added, holds ant,
        // bee and zeal.
        screen.findViewById(R.id.execute_backup).performClick();
        settle();
        insert("favorite", "word", "bee", "b_meaning", "an insect", "ins_time", 2000);
        screen.findViewById(R.id.execute_backup).performClick();
        // After the last backup the favorites are emptied and yak is added to the history. The
        // restore must bring back ant and bee and drop yak, which shows that the newest backup is
        // used and that the history is replaced, not merged.
        Util.getDatabaseHelper(screen).delete("favorite", null, null);
        insert("wn_history_new", "word", "yak", "b_meaning", "an ox", "ins_time", 2000);
        assertEquals("[]", words("favorite").toString());

        screen.findViewById(R.id.restore_from_local).performClick();
        settle();
        assertEquals("[ant, bee]", words("favorite").toString());
        assertEquals("[zeal]", words("wn_history_new").toString());
    }
}
