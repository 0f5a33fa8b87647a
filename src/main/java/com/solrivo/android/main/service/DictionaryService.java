/*
 * Background service with two optional features. Below Android 10 it watches the clipboard and
 * opens ShareActivity when new text is copied while the app is not in front; it can also show a
 * floating bubble. Preference k67 turns on the clipboard watch and k108 the bubble. onStartCommand
 * applies the current values of both each time it runs and starts the Util work, while a
 * local-broadcast receiver registered in onCreate hides the bubble whenever the app is in the
 * foreground. onDestroy undoes the registrations and, if either feature is still on, schedules a
 * broadcast to BootTimeReceiver for five seconds later.
 */
package com.solrivo.android.main.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;

import com.mobtop.android.english.R;
import com.rey.material.widget.ImageView;
import com.solrivo.android.main.DictionaryApplication;
import com.solrivo.android.main.activity.ShareActivity;
import com.solrivo.android.main.receiver.BootTimeReceiver;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.utility.AppPrefs;

import broadcast.LocalBroadcasts;
import bubble.FloatingBubble;

public class DictionaryService extends Service {

    /**
     * Non-null only while the bubble is shown; created in onStartCommand and cleared wherever it
     * is dismissed, so every user checks for null first.
     */
    FloatingBubble floatingBubble;
    private class ForegroundReceiver extends BroadcastReceiver {
        private ForegroundReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the presence of the foreground extra is checked; its value is ignored, and
            // visibility comes from the application's own foreground state.
            if (intent == null || !intent.hasExtra("foreground")) {
                return;
            }
            if (DictionaryService.this.floatingBubble == null) {
                return;
            }
            if (DictionaryApplication.getInstance().isInForeground()) {
                // The bubble is hidden while the app is in front and shown again once it is not;
                // refresh is called in both cases to apply the change.
                DictionaryService.this.floatingBubble.setVisible(false);
                DictionaryService.this.floatingBubble.refresh();
                return;
            }
            DictionaryService.this.floatingBubble.setVisible(true);
            DictionaryService.this.floatingBubble.refresh();
        }
    }

    /**
     * Starts at zero, so the first clipboard change always passes the one-second check.
     */
    long lastClipTime;
    BroadcastReceiver foregroundReceiver;

    /**
     * Held in a field so the same listener object is passed to both add and remove, which is what
     * lets removal find it.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            final String text = Util.getClipboardText(DictionaryService.this.getApplicationContext());
            if (text == null || text.isEmpty()) {
                return;
            }
            try {
                // If the foreground check itself throws, the change is dropped just as it is when
                // the app is in front.
                if (DictionaryApplication.getInstance().isInForeground()) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            // The pref is read again on each change, so turning k67 off stops launches even before
            // the listener is removed.
            if (AppPrefs.getBoolean(DictionaryService.this, "k67", false)) {
                long currentTimeMillis = System.currentTimeMillis();
                // ignore clipboard changes that arrive within one second of the last one
                if (currentTimeMillis - DictionaryService.this.lastClipTime >= 1000) {
                    // Only launches update the time, so skipped changes don't extend the window:
                    // changes at 10000, 10500 and 11000 ms launch at 10000 and 11000.
                    DictionaryService.this.lastClipTime = currentTimeMillis;
                    Intent intent = new Intent(DictionaryService.this, ShareActivity.class);
                    intent.setType("scanning");
                    // Needed because the activity is started from a service rather than from an
                    // activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DictionaryService.this.startActivity(intent);
                }
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        FloatingBubble floatingBubble = this.floatingBubble;
        if (floatingBubble != null) {
            floatingBubble.handleConfigurationChange();
        }
    }

    @Override
    public void onCreate() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alex.servicecomponent.updated");
        // The guard keeps a single receiver instance, which is the one onDestroy unregisters.
        if (this.foregroundReceiver == null) {
            this.foregroundReceiver = new ForegroundReceiver();
        }
        LocalBroadcasts.getInstance(this).register(this.foregroundReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Removal is attempted whether or not the listener was added; any error is printed and
        // teardown continues.
        try {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(this.clipListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When either feature is still enabled, a broadcast to BootTimeReceiver is scheduled for
        // 5000 ms from now.
        if (AppPrefs.getBoolean(getApplicationContext(), "k67", false) || AppPrefs.getBoolean(getApplicationContext(), "k108", false)) {
            Intent intent = new Intent(this, BootTimeReceiver.class);
            Util.scheduleBroadcast(getBaseContext(), System.currentTimeMillis() + 5000, intent, 0);
        }
        FloatingBubble floatingBubble = this.floatingBubble;
        if (floatingBubble != null) {
            floatingBubble.dismiss();
            this.floatingBubble = null;
        }
        try {
            if (this.foregroundReceiver != null) {
                LocalBroadcasts.getInstance(this).unregister(this.foregroundReceiver);
                this.foregroundReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        byte[] bytes = Util.dataBytes;
        // The clipboard listener is managed only below Android 10; from Android 10 the platform
        // limits clipboard reads to foreground apps.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(this.clipListener);
            // Removing before adding keeps exactly one registration across repeated start
            // commands, and leaves none when k67 is off.
            if (AppPrefs.getBoolean(this, "k67", false)) {
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).addPrimaryClipChangedListener(this.clipListener);
            }
        }
        if (AppPrefs.getBoolean(this, "k108", false)) {
            // An existing bubble is kept, so repeated start commands don't stack bubbles.
            if (this.floatingBubble == null) {
                ImageView floatingIcon = new ImageView(this);
                Util.setupBubbleIcon(this, floatingIcon, AppPrefs.getInt(this, "a1", 50));
                FloatingBubble.Builder builder = new FloatingBubble.Builder(this);
                builder.setBubbleView(floatingIcon);
                builder.setCallback(new BubbleCallback(this));
                builder.setCloseIcon(R.drawable.ic_cancel_white_24dp);
                builder.setCloseBackground(R.drawable.bottom_shadow);
                builder.setTouchEnabled(true);
                builder.setSnapToEdge(true);
                builder.setStartExpanded(false);
                // Starts at x equal to the screen width from Util minus 50, and y 0.
                builder.setStartPosition(Util.getScreenWidth(getApplicationContext()) - 50, 0);
                this.floatingBubble = builder.build();
                this.floatingBubble.show();
            }
        } else if (this.floatingBubble != null) {
            this.floatingBubble.dismiss();
            this.floatingBubble = null;
        }
        // Each Util call has its own try, so one failing doesn't stop the later ones from running.
        try {
            Util.initService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Util.startScheduledWork(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Util.startBackgroundWork(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
}
