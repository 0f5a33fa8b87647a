/*
 * Prints the activity title and the tab labels, then clicks each strip child in turn, settles, and
 * prints the texts of the page fragment whose tag ends in ':' plus that position, the same lookup
 * MainScreenTest.tab uses. It asserts nothing, so it fails only if startup or a click throws.
 */
package com.solrivo.android.main;

import static com.solrivo.android.main.TestUtil.settle;
import static com.solrivo.android.main.TestUtil.texts;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.DictionaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app's launcher activity in Robolectric and prints what its screen shows, tab by tab.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        settle();
        ViewGroup strip = activity.findViewById(R.id.tabs_strip);
        System.out.println("== " + activity.getTitle() + " | tabs: " + texts(strip));
        // Tabs are visited by strip position rather than by tab id, so every shown tab is printed.
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).performClick();
            settle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f.getTag().endsWith(":" + i))
                    System.out.println("-- " + texts(strip.getChildAt(i)) + ": " + texts(f.getView()));
        }
    }
}
