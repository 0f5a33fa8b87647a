/*
 * Robolectric tests that start DictionaryService and check what each start leaves behind. The
 * checks cover the ongoing notification, the word-of-day notification, its stored row and next
 * alarm, the main screen's list, and backup files. Each test arranges its inputs through AppPrefs
 * and TestUtil.insert, then calls start() once or more. It reads the results back from the shadow
 * notification manager, the alarm manager, the database or the backup folder.
 */
package com.solrivo.android.main.service;

import static com.solrivo.android.main.TestUtil.insert;
import static com.solrivo.android.main.TestUtil.settle;
import static com.solrivo.android.main.TestUtil.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;

import com.mobtop.android.english.R;
import com.solrivo.android.main.MainScreenTest;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/** What each start of the background service does beside the clipboard and the bubble. */
@RunWith(RobolectricTestRunner.class)
public class ServiceWorkTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow keeps every notification the service posts under its id, and getNotification
     * returns null once that id has been cancelled.
     */
    final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Each call builds a new service instance and runs onCreate, then onStartCommand with flags 0
     * and start id 0, so two calls stand for two separate starts.
     */
    void start() {
        Robolectric.buildService(DictionaryService.class).create().startCommand(0, 0);
    }

    /**
     * Robolectric's shadow keeps the Intent wrapped by a PendingIntent, so a test can check which
     * activity a notification or its action opens.
     */
    static Intent opens(android.app.PendingIntent pending) {
        return shadowOf(pending).getSavedIntent();
    }

    @Test
    public void keepRunningNotificationFollowsItsBox() {
        start();
        Notification shown = notifications.getNotification(1);
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(DictionaryActivity.class.getName(), opens(shown.contentIntent).getComponent().getClassName());
        // The first notification stays in the shadow unless it is cancelled, so the null check
        // after the next start proves that this start removes it.
        AppPrefs.putBoolean(app, "b13", false);
        start();
        assertNull(notifications.getNotification(1));
    }

    @Test
    public void wordOfDayAtAPassedReminderOnceAndTheNextStartScheduled() {
        AppPrefs.putInt(app, "b36", 0); // favourites
        insert("favorite", "word", "ant", "b_meaning", "a small insect", "ins_time", 1000);
        // A reminder at 00:00 is always already passed on the day the test runs, so it is due on
        // every start.
        insert("reminder", "time", "00:00");
        start();
        // The second start checks the "once" part: the table must still hold a single row
        // afterwards.
        start();
        Cursor stored = Util.getDatabaseHelper(app).rawQuery("select word, b_meaning from wn_word_of_day");
        assertEquals(1, stored.getCount());
        stored.close();
        Notification shown = notifications.getNotification(3);
        assertEquals("ant", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("a small insect", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(DictionaryActivity.class.getName(), opens(shown.contentIntent).getComponent().getClassName());
        // The expected alarm is the next local midnight. For example, a run at 15:20 on the 31st
        // gives 00:00:00.000 on the 1st, because add rolls the month before its fields are read
        // back.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DATE, 1);
        midnight.set(midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH), midnight.get(Calendar.DATE), 0, 0, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(midnight.getTimeInMillis(), shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().triggerAtTime);
        assertEquals("Settings", shown.actions[0].title.toString());
        // Starting the settings screen with the action's saved intent must clear notification 3.
        Robolectric.buildActivity(ActivitySettings.class, opens(shown.actions[0].actionIntent)).setup();
        assertNull(notifications.getNotification(3));
    }

    @Test
    public void launchStoresTheWordOfDayAndTheOpenTabListsIt() {
        AppPrefs.putInt(app, "b36", 0); // favourites
        insert("favorite", "word", "ant", "b_meaning", "a small insect", "ins_time", 1000);
        insert("reminder", "time", "00:00");
        ActivityController<DictionaryActivity> main = Robolectric.buildActivity(DictionaryActivity.class).setup();
        View list = MainScreenTest.tab(main.get(), DictionaryActivity.LOG_VIEW_TAB).getView().findViewById(R.id.rv);
        // The list is empty before the service has run, although the word and reminder already
        // exist.
        assertEquals(List.of(), texts(list));
        // The activity's own launch started the service; this takes that intent, and the next line
        // runs the service with it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DictionaryService.class.getName(), started.getComponent().getClassName());
        ServiceController<DictionaryService> service = Robolectric.buildService(DictionaryService.class, started).create().startCommand(0, 0);
        settle();
        assertEquals(1, DatabaseUtils.queryNumEntries(Util.getDatabaseHelper(app).getDatabase(), "wn_word_of_day"));
        assertEquals("ant", notifications.getNotification(3).extras.getString(Notification.EXTRA_TITLE));
        // The same view found before the service ran now lists the word and its meaning, so the
        // open tab refreshes in place without being rebuilt.
        assertEquals(List.of("ant", "a small insect"), texts(list));
        // Both controllers are torn down so the activity and the service do not outlive the test.
        main.pause().stop().destroy();
        service.destroy();
    }

    @Test
    public void autoBackupWhenTheNewestIsOlderThanTheSchedule() {
        AppPrefs.putBoolean(app, "b5", true);
        AppPrefs.putInt(app, "b49", 1); // weekly
        // No backup exists yet, so the first start writes one.
        start();
        File[] backups = new File(AppConstants.getDefaultBackupPath(app)).listFiles();
        assertEquals(1, backups.length);
        // Two days back is older than a day but newer than a week: the weekly schedule (b49 = 1)
        // makes no new file, while the daily one (b49 = 0) adds a second.
        backups[0].setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        start();
        assertEquals(1, new File(AppConstants.getDefaultBackupPath(app)).listFiles().length);
        AppPrefs.putInt(app, "b49", 0); // daily
        start();
        assertEquals(2, new File(AppConstants.getDefaultBackupPath(app)).listFiles().length);
    }
}
