/*
 * Keeps a static reference to itself, set in onCreate. It applies AppDefaults before any activity
 * is created and then observes its own activities' lifecycles. startedActivities counts activities
 * started minus those stopped. A broadcast goes out only when the count leaves or returns to zero,
 * so moving between two of its screens sends nothing, because the next screen starts before the
 * last one stops.
 */
package com.solrivo.android.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.solrivo.android.main.activity.ShareActivity;
import com.solrivo.android.main.utility.AppDefaults;
import com.solrivo.android.main.utility.Util;

import broadcast.LocalBroadcasts;

/**
 * Sets the app's defaults at start and follows whether any of its activities is started; when that
 * changes, it tells the background service ("com.alex.servicecomponent.updated", extra "foreground").
 */
public class DictionaryApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Null until onCreate runs, so getInstance returns null before then.
     */
    private static DictionaryApplication instance;
    /** The bsession row of this run's history, made at the first word looked up. */
    public long sessionId = -1;
    int startedActivities;

    public static DictionaryApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppDefaults.applyDefaults(this);
        registerActivityLifecycleCallbacks(this);
    }

    public boolean isInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: going from 0 to 1 reports the change, and going from 1 to 2 does not.
        if (startedActivities++ == 0) foregroundChanged();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement: only the step from 1 to 0 reports the change.
        if (--startedActivities == 0) foregroundChanged();
    }

    void foregroundChanged() {
        // The extra is read after the count has changed, so it carries the new state.
        LocalBroadcasts.getInstance(this).send(new Intent("com.alex.servicecomponent.updated").putExtra("foreground", isInForeground()));
    }

    /** Each screen turns as k37 says; the share window floats over other apps and keeps theirs. */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!(activity instanceof ShareActivity)) Util.applyScreenOrientation(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
