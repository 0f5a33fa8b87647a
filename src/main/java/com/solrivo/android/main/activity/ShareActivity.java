/*
 * Builds its whole UI in code: a RecyclerView with a ParagraphWordList adapter over one text,
 * chosen by the intent's type. The adapter gets the main-thread Handler, the text and the list
 * itself. initialize is called only after the adapter is attached to the list.
 */
package com.solrivo.android.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.utility.Util;

import app.adapter.ParagraphWordList;

/**
 * A window with the words of a text and their meanings: the copied text when the background
 * service opens it (type "scanning"), else the text shared to it.
 */
public class ShareActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any type other than exactly "scanning", including no type, takes EXTRA_TEXT, which is
        // null when the extra is absent.
        String text = "scanning".equals(getIntent().getType()) ? Util.getClipboardText(this) : getIntent().getStringExtra(Intent.EXTRA_TEXT);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        setContentView(list);
        // The last argument is an empty callback, so whatever the adapter reports through it is
        // ignored here.
        ParagraphWordList adapter = new ParagraphWordList(this, new Handler(Looper.getMainLooper()), text, list, () -> { });
        list.setAdapter(adapter);
        adapter.initialize();
    }
}
