package com.solrivo.android.main;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.solrivo.android.main.utility.AppDefaults;

/** Sets the app's defaults at start and follows whether any of its activities is started. */
public class DictionaryApplication extends Application implements Application.ActivityLifecycleCallbacks {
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
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
