/*
 * Runs on the settings scroller and maps a numeric section code to a layout id inside the
 * fragment's rootView. When that view exists, it posts a ScrollRunnable on it, which defers the
 * scroll to one more turn of the target view's message queue.
 */
package app.settings;

import android.view.View;

import com.mobtop.android.english.R;

class ScrollToLayoutTask implements Runnable {
    /**
     * A section code from the "layout_id" extra or from scrollToLayout, not a resource id.
     */
    final int position;
    final View view;
    final DisplaySettingsFragment fragment;

    ScrollToLayoutTask(DisplaySettingsFragment fragment, int position, View view) {
        this.fragment = fragment;
        this.position = position;
        this.view = view;
    }

    @Override
    public void run() {
        // Each code picks one section; for example, position 2 resolves to
        // parts_speech_layout_right and 17 to layout_screen_rotation.
        int layoutId = R.id.layout_fixed_search_layout;
        if (position == 11) {
            layoutId = R.id.home_setting_layout;
        } else if (position == 1) {
            layoutId = R.id.layout_inapp_keyboard;
        } else if (position == 2) {
            layoutId = R.id.parts_speech_layout_right;
        } else if (position == 3) {
            layoutId = R.id.custom_animation_setting;
        } else if (position == 4) {
            layoutId = R.id.exit_warning;
        } else if (position == 5) {
            layoutId = R.id.layout_keyboard_startup;
        } else if (position == 7 || position == 8) {
            layoutId = R.id.layout_fixed_search_layout;
        } else if (position == 9) {
            layoutId = R.id.layout_bottom_fab;
        } else if (position == 10) {
            layoutId = R.id.layout_always_screen_on;
        } else if (position == 11 || position == 12 || position == 13 ||
                position == 14 || position == 15 || position == 16) {
            layoutId = R.id.home_setting_layout;
        } else if (position == 17) {
            layoutId = R.id.layout_screen_rotation;
        } else if (position == 24) {
            layoutId = R.id.layout_parts_of_speech;
        } else if (position == 25) {
            layoutId = R.id.layout_english;
        } else if (position == 26) {
            layoutId = R.id.layout_grouped_synonym;
        } else if (position == 27) {
            layoutId = R.id.layout_grouped_antonym;
        } else {
            layoutId = 0;
        }

        // A code whose section is not found in rootView ends the task without scrolling.
        final View target = fragment.rootView.findViewById(layoutId);
        if (target == null) {
            return;
        }

        // Receives this task, so ScrollRunnable can reach the fragment and scroller through its
        // fields.
        target.post(new ScrollRunnable(this, target));
    }
}
