/*
 * Covers DictionaryService's jobs, each started the way the app starts them: click ticks a box on
 * the settings' Background page, stops that screen and returns the service intent the click sent,
 * which the tests hand to Robolectric's service controller. The tests cover the clipboard watcher
 * with its pauses, the floating bubble that hides while ShareActivity is in front, switching boxes
 * off on a running service, the restart alarm after destruction, and the word list the share
 * window builds from the clipboard.
 */
package com.solrivo.android.main.service;

import static com.solrivo.android.main.TestUtil.settle;
import static com.solrivo.android.main.TestUtil.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.activity.ShareActivity;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The background service's jobs, started as the settings' Background page starts it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** Clicks a box of the settings' Background page and leaves the app; returns the service the click started. */
    Intent click(int box) {
        ActivityController<ActivitySettings> settings = Robolectric.buildActivity(ActivitySettings.class,
                new Intent(app, ActivitySettings.class).putExtra("page", ActivitySettings.BACKGROUND_PAGE)).setup();
        settings.get().currentFragment.getView().findViewById(box).performClick();
        // Stopping the settings screen means no app screen is in front while the service runs; the
        // assert checks that the click really started DictionaryService.
        settings.pause().stop();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DictionaryService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
    }

    /** The ShareActivity the service opened last (type "scanning"), or null. */
    String opened() {
        // Each call takes the started intent from the queue, so the next call sees only activities
        // started after it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) return null;
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getType();
    }

    @Test
    public void clipboardWatcher() throws InterruptedException {
        Intent start = click(R.id.cb_instant_scanning);
        int sdk = Build.VERSION.SDK_INT;
        // The SDK level is forced only while the service starts. The finally restores it so the
        // rest of the run sees the real value, while the clipboard listener registered at start
        // stays active.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28); // the service watches the clipboard below API 29
        try {
            Robolectric.buildService(DictionaryService.class, start).create().startCommand(0, 0);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        copy("apple pie");
        assertEquals("scanning", opened());
        // A second copy right after the first opens nothing. After a one-second pause an empty
        // clip opens nothing, but non-empty text does.
        copy("again");
        assertNull(opened());
        Thread.sleep(1000); // the service reads the real clock
        copy("");
        assertNull(opened());
        copy("a second later");
        assertEquals("scanning", opened());
        Thread.sleep(1000);
        // With ShareActivity in front a copy opens nothing. Once it stops and "k67" is set false,
        // copies still open nothing.
        ActivityController<ShareActivity> shown = Robolectric.buildActivity(ShareActivity.class).setup();
        copy("in front");
        assertNull(opened());
        shown.pause().stop();
        AppPrefs.putBoolean(app, "k67", false);
        copy("switched off");
        assertNull(opened());
    }

    /** The image the service shows over other apps, or null. */
    static View bubble(WindowManager windows) {
        // Returns the first ImageView among the views the service added through the window
        // manager.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews())
            if (view instanceof ImageView) return view;
        return null;
    }

    @Test
    public void floatingBubble() {
        ServiceController<DictionaryService> service = Robolectric.buildService(DictionaryService.class, click(R.id.cb_floating_icon)).create().startCommand(0, 0);
        WindowManager windows = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        View bubble = bubble(windows);
        // The bubble starts 50 pixels left of the screen's right edge.
        assertEquals(Util.getScreenWidth(app) - 50, ((WindowManager.LayoutParams) bubble.getLayoutParams()).x);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        ActivityController<ShareActivity> shown = Robolectric.buildActivity(ShareActivity.class).setup();
        // settle lets the service react to ShareActivity starting and stopping; the bubble hides
        // while it is shown and returns after it stops.
        settle();
        assertEquals(View.GONE, bubble.getVisibility());
        shown.pause().stop();
        settle();
        assertEquals(View.VISIBLE, bubble.getVisibility());
    }

    @Test
    public void turningBoxesOffTakesEffectAtOnce() {
        ServiceController<DictionaryService> service = Robolectric.buildService(DictionaryService.class, click(R.id.cb_floating_icon)).create().startCommand(0, 0);
        WindowManager windows = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertNotNull(bubble(windows));
        assertNotNull(notifications.getNotification(1));
        // A second click on the floating-icon box turns it off, and the new intent makes the
        // running service remove the bubble. Unticking keep-running removes notification 1.
        service.withIntent(click(R.id.cb_floating_icon)).startCommand(0, 0);
        assertNull(bubble(windows));
        service.withIntent(click(R.id.cb_keep_running)).startCommand(0, 0);
        assertNull(notifications.getNotification(1));
        service.destroy();
    }

    @Test
    public void restart() {
        ServiceController<DictionaryService> service = Robolectric.buildService(DictionaryService.class, click(R.id.cb_instant_scanning)).create().startCommand(0, 0);
        // The time is read before destroy, so the alarm must fall 5 seconds after some moment
        // between this read and the check.
        long before = System.currentTimeMillis();
        service.destroy();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= before + 5000 && alarm.triggerAtTime <= System.currentTimeMillis() + 5000);
        // Firing the alarm starts DictionaryService again.
        alarms.fireAlarm(alarm);
        settle();
        assertEquals(DictionaryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void shareWindow() {
        // Of the copied sentence, the window is expected to list only "add" and "able", each
        // followed by its meaning, in the order they appear.
        copy("We add able words.");
        ShareActivity window = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class).setType("scanning")).setup().get();
        settle();
        assertEquals(List.of("add", "to put together", "able", "having the power to do something"),
                texts(window.findViewById(android.R.id.content)));
    }
}
