/*
 * Builds a ViewPager with a backup page and a restore page, plus a tab strip whose entries jump
 * between them, using addTab and showPages from the base class. The click handlers below store
 * preferences, copy the database into or out of the backup folder through Util, and update the
 * pages through backupFragment and restoreFragment. Both pages must have set those fields before
 * their controls are used. A change to b5 or to b49 sends DictionaryService a start intent so it
 * can pick up the new value.
 */
package com.solrivo.android.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobtop.android.english.R;
import com.solrivo.android.main.service.DictionaryService;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.NewUtil;
import com.solrivo.android.main.utility.Util;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import app.settings.BackupFragment;
import app.settings.RestoreFragment;
import database.DatabaseHelper;
import dialog.DialogResultListener;

/**
 * The Backup and Restore screen: a strip of the two page names over the page shown. The pages
 * register themselves as backupFragment and restoreFragment, and their controls reach the on*
 * methods below (android:onClick in the layouts). A backup is a copy of the app's database, which
 * holds the favourites and history, in the backup folder (k61).
 */
public class ActivityBackupRestore extends DBhandlerActivityActivity {
    /**
     * The order matches getItem, with 0 for backup and 1 for restore. The length sets both the
     * number of tabs and the number of pages.
     */
    static final String[] PAGE_NAMES = {"Backup", "Restore"};
    /**
     * The chosen index is stored under b49, and 0, Daily, is the default.
     */
    static final CharSequence[] SCHEDULES = {"Daily", "Weekly", "Monthly"};

    public BackupFragment backupFragment;
    public RestoreFragment restoreFragment;
    LinearLayout tabStrip;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so anything it sets on the activity is in
        // place before views are inflated.
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_restore);
        tabStrip = findViewById(R.id.tabs_strip);
        pager = findViewById(R.id.pager);
        for (int i = 0; i < PAGE_NAMES.length; i++) {
            // A final copy of the loop index for the listener, so each tab jumps to its own page
            // rather than to the last value of i.
            final int page = i;
            addTab(tabStrip, PAGE_NAMES[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
        }
        showPages(pager, tabStrip, new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns a new fragment each time it is called; FragmentPagerAdapter calls it
                // only when it holds no fragment for that position.
                return position == 0 ? new BackupFragment() : new RestoreFragment();
            }

            @Override
            public int getCount() {
                return PAGE_NAMES.length;
            }
        });
    }

    File backupFolder() {
        return Util.getBackupFolder(this);
    }

    /** Counts the backups in the backup folder; the Restore page shows the count. */
    public void scanBackups() {
        // listFiles returns null when the folder is missing or not a directory, which counts as 0.
        // Every file in the folder is counted, whatever its name.
        File[] backups = backupFolder().listFiles();
        restoreFragment.showFoundCount(backups == null ? 0 : backups.length);
    }

    /** Google Drive and Dropbox need their sign-in services, which this build doesn't have. */
    public void updateCloudButtons() {
        // Both cloud buttons are found through the root view of the backup page's path text. Their
        // texts are set the same way every time, whatever their state.
        View page = backupFragment.pathText.getRootView();
        ((TextView) page.findViewById(R.id.btn_google_drive)).setText("Google Drive - not connected");
        ((TextView) page.findViewById(R.id.btn_DropBox)).setText("Dropbox - not connected");
    }

    /** A destination row of the Backup page turns its auto backup (the row's tag is the key) on or off. */
    public void onAutoBackupClick(View row) {
        // The row's tag must be the preference key as a String. b5 updates the SD card box, b46
        // the Dropbox box, and any other key the Google Drive box.
        String key = (String) row.getTag();
        // Flips the stored value, which counts as false when absent: a missing key becomes true.
        boolean on = !AppPrefs.getBoolean(this, key, false);
        AppPrefs.putBoolean(this, key, on);
        if (key.equals("b5")) backupFragment.setSdCardChecked(on);
        else if (key.equals("b46")) backupFragment.setDropboxChecked(on);
        else backupFragment.setGoogleDriveChecked(on);
        // the background service writes the SD card backups: it takes the change at once
        if (key.equals("b5")) startService(new Intent(this, DictionaryService.class));
    }

    public void onScheduleClick(View label) {
        // The dialog opens on the stored b49 index, 0 when none is stored. The result listener
        // saves the new index, shows it on the backup page, and sends the service a start intent.
        NewUtil.showSimpleDialog(this, "Backup schedule", "OK", "CANCEL", SCHEDULES, AppPrefs.getInt(this, "b49", 0), new DialogResultListener() {
            @Override
            public void onResult(int selectedIndex) {
                AppPrefs.putInt(ActivityBackupRestore.this, "b49", selectedIndex);
                backupFragment.showSchedule(selectedIndex);
                startService(new Intent(ActivityBackupRestore.this, DictionaryService.class));
            }
        });
    }

    /** "Backup now": the database goes into the backup folder, named by the time it was made. */
    public void onBackupClick(View button) {
        try {
            // Failures are shown with the exception's message. scanBackups runs either way, so the
            // restore page's count stays current.
            Util.backupDatabase(this);
            Util.showToast(this, "Backup saved", Toast.LENGTH_SHORT);
        } catch (IOException e) {
            Util.showToast(this, "Backup failed: " + e.getMessage(), Toast.LENGTH_SHORT);
        }
        scanBackups();
    }

    /** "Restore from local storage": the newest backup takes the database's place. */
    public void onRestoreClick(View label) {
        File[] backups = backupFolder().listFiles();
        if (backups == null || backups.length == 0) {
            Util.showToast(this, "No backup found", Toast.LENGTH_SHORT);
            return;
        }
        // the names carry the time they were made, so the newest sorts last
        Arrays.sort(backups);
        // The open database handler is closed before its file is overwritten, so no open
        // connection to the old file remains during the copy.
        dbHandler.close();
        try {
            // Arrays.sort orders File objects by path name, so the last one is the newest.
            // getDatabasePath gives the location of the live database file that the copy replaces.
            Util.copyFile(backups[backups.length - 1], getDatabasePath(DatabaseHelper.NAME));
            Util.showToast(this, "Backup restored", Toast.LENGTH_SHORT);
        } catch (IOException e) {
            Util.showToast(this, "Restore failed: " + e.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
