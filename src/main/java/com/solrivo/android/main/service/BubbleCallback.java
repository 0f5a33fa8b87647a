package com.solrivo.android.main.service;

import android.content.Intent;

import com.solrivo.android.main.activity.DictionaryActivity;

import bubble.FloatingBubble;

/** A tap on the service's bubble opens the app; a bubble dropped on its close target is forgotten. */
class BubbleCallback implements FloatingBubble.Callback {
    final DictionaryService service;

    BubbleCallback(DictionaryService service) {
        this.service = service;
    }

    @Override
    public void onBubbleClick() {
        service.startActivity(new Intent(service, DictionaryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The next start command builds a new bubble. */
    @Override
    public void onBubbleRemoved() {
        service.floatingBubble = null;
    }
}
