/*
 * Wraps LocalBroadcastManager. register, unregister and send pass straight through to it.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** The app's broadcasts within its own process, handed on to androidx's LocalBroadcastManager. */
public class LocalBroadcasts {
    final LocalBroadcastManager manager;

    LocalBroadcasts(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static LocalBroadcasts getInstance(Context context) {
        // Makes a new wrapper on every call. All wrappers share the manager that
        // LocalBroadcastManager.getInstance returns, so a receiver registered through one wrapper
        // gets sends made through another.
        return new LocalBroadcasts(LocalBroadcastManager.getInstance(context));
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public void send(Intent intent) {
        // sendBroadcast returns at once, and the receivers run later on the main thread.
        manager.sendBroadcast(intent);
    }
}
