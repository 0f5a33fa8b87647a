/*
 * run builds the ReminderStore on whatever thread runs it. It then posts to the list's own queue,
 * so setting fragment.reminderStore and installing the store as the adapter happen on the main
 * thread. Until that post runs, the fragment's reminderStore keeps its earlier value.
 */
package app.settings;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ReminderStore;

/** Reads the word-of-day reminder times off the main thread, then lists them in the page. */
class ReminderLoader implements Runnable {
    final BackgroundFeaturesFragment fragment;
    final RecyclerView recyclerView;

    ReminderLoader(BackgroundFeaturesFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        final ReminderStore store = new ReminderStore(recyclerView.getContext());
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                fragment.reminderStore = store;
                recyclerView.setAdapter(store);
            }
        });
    }
}
