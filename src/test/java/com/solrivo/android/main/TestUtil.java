/*
 * Helpers shared by every test class. settle advances Robolectric's main looper while giving real
 * worker threads wall-clock time; texts flattens the visible TextView texts under a view;
 * shownDialog finds the material chooser dialog among an activity's fragments; and insert writes a
 * row through the app's own database helper, so an activity started later loads it.
 */
package com.solrivo.android.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solrivo.android.main.utility.Util;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Helpers for the tests: let background work finish, read what views show, add rows. */
public class TestUtil {

    /** Runs the main looper while the app's worker threads and timers finish. */
    public static void settle() {
        // 25 rounds of 100 ms of looper time and 15 ms of real sleep give 2.5 s of simulated time
        // for delayed posts and about 375 ms for threads to post back; slower work leaves the
        // views stale.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked so that callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static void collect(View view, List<String> out) {
        // A hidden or gone view skips its whole subtree, and empty texts are left out, so list
        // indices count only non-empty labels.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** The window of the chooser dialog an activity shows, or null. */
    public static View shownDialog(FragmentActivity activity) {
        // If several fragments match, the last one wins; the result is null if none matches.
        View dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof com.rey.material.app.DialogFragment)
                dialog = ((com.rey.material.app.DialogFragment) f).getDialog().getWindow().getDecorView();
        return dialog;
    }

    public static long insert(String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Arguments alternate column name and value, and every value is stored in its
        // String.valueOf form, so ins_time 1000 goes in as "1000". An odd count throws at the last
        // name. The helper's insert result is returned, and the tests use it as the new row's id.
        for (int i = 0; i < columnsAndValues.length; i += 2)
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        return Util.getDatabaseHelper(RuntimeEnvironment.getApplication()).insert(table, values);
    }
}
