package com.solrivo.android.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.solrivo.android.main.utility.Util;

import database.DatabaseHelper;

/** Base of the app's screens: opens the database and gives a main-thread handler. */
public abstract class DBhandlerActivityActivity extends AppCompatActivity {
    protected Handler handler;
    protected DatabaseHelper dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        dbHandler = Util.getDatabaseHelper(this);
    }

    public DatabaseHelper getDbHandler() {
        return dbHandler;
    }

    /** The user's data (favourites, history) lives in the same database. */
    public DatabaseHelper getUserDbHandler() {
        return dbHandler;
    }
}
