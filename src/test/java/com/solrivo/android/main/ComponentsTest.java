/*
 * Hosts one adapter or helper at a time in a bare Activity with a single RecyclerView, measured
 * tall enough that every row is laid out at once. The tests then check the texts, icons and
 * checked states the rows show. The word-list test reads the app's database through
 * Util.getDatabaseHelper, and the others build their data in place.
 */
package com.solrivo.android.main;

import static com.solrivo.android.main.TestUtil.settle;
import static com.solrivo.android.main.TestUtil.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.grammar.GrammarAdapter;
import com.solrivo.android.main.grammar.GrammarItem;
import com.solrivo.android.main.grammar.GrammarRuleItem;
import com.solrivo.android.main.grammar.GrammarSectionItem;
import com.solrivo.android.main.utility.NewUtil;
import com.solrivo.android.main.utility.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.RadioTypeAdapter;
import app.adapter.WordListAdapter;
import database.DatabaseHelper;

/** The adapters and helpers that a caller hosts, shown in a RecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    /**
     * A plain Activity, so no app screen's own views sit around the list.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final RecyclerView list = new RecyclerView(activity);

    /** Shows the adapter and returns its rows, all laid out. */
    List<View> show(RecyclerView.Adapter<?> adapter) {
        // The adapter is attached only on the first call. Later calls re-measure the same list,
        // which lets a test reload its adapter and count the rows again.
        if (list.getAdapter() == null) {
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
            activity.setContentView(list);
        }
        // 100000 px of height makes RecyclerView create a view for every row, not only the first
        // screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        List<View> rows = new ArrayList<>();
        // Children come in layout order, so with nothing scrolled rows.get(i) is adapter position
        // i.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    @Test
    public void grammarRowsShowRulesWithChapterNumbersAndSectionsWithTheirIcon() {
        // Sections sit at positions 0 and 2 and rules at 1 and 3. The rules must be numbered 1 and
        // 2 by their own count, with the sections skipped.
        ArrayList<GrammarItem> items = new ArrayList<>(Arrays.asList(new GrammarSectionItem("Nouns", true),
                new GrammarRuleItem("Plurals", "Add -s to most nouns."), new GrammarSectionItem("Verbs", false),
                new GrammarRuleItem("Tenses", "Past, present and future.")));
        List<View> rows = show(new GrammarAdapter(activity, items));
        assertEquals("[Nouns]", texts(rows.get(0)).toString());
        assertEquals("[1, Plurals, Add -s to most nouns.]", texts(rows.get(1)).toString());
        assertEquals("[2, Tenses, Past, present and future.]", texts(rows.get(3)).toString());
        // Nouns, built with true, shows the shink drawable; Verbs, built with false, shows expand.
        assertEquals(R.drawable.shink, icon(rows.get(0)));
        assertEquals(R.drawable.expand, icon(rows.get(2)));
    }

    static int icon(View row) {
        // Asks the shadow which resource the drawable was created from, so the test compares
        // resource ids.
        return shadowOf(((ImageView) row.findViewById(R.id.show_expand)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void wordListPagesShowTableWordsThenTheirDictionaryDetails() {
        DatabaseHelper database = Util.getDatabaseHelper(activity);
        database.getDatabase();
        WordListAdapter adapter = new WordListAdapter(activity, new Handler(Looper.getMainLooper()), database, null, null, null);
        // Page 1 must give 51 rows, with each word row showing the word followed by its dictionary
        // details. Page 2 gives a single row.
        adapter.loadPage(1);
        settle();
        List<View> rows = show(adapter);
        assertEquals(51, rows.size());
        assertEquals("[fan, n. a cooling device, a device that moves air, Turn on the fan.]", texts(rows.get(1)).toString());
        assertEquals("[map, n. a chart, a drawing of an area, We looked at the map.]",
                texts(rows.get(50)).toString());

        // show keeps the same list and adapter, so the count below is taken after page 2 has
        // replaced page 1.
        adapter.loadPage(2);
        settle();
        assertEquals(1, show(adapter).size());
    }

    @Test
    public void radioTypesCheckOnlyTheSelectedTypeAndShowTheirNames() {
        RadioTypeAdapter adapter = new RadioTypeAdapter(activity, R.layout.radio_type_item);
        // Two selections are made so the check also proves that only one row stays checked
        // afterwards.
        adapter.selectItem(2);
        adapter.selectItem(0);
        List<View> rows = show(adapter);
        StringBuilder shown = new StringBuilder();
        for (View row : rows)
            shown.append(texts(row)).append(((Checkable) row.findViewById(R.id.radio)).isChecked() ? "* " : " ");
        assertEquals("[None] [Starts with]* [Contains] [Sounds like] ", shown.toString());
    }

    @Test
    public void drawerHeaderFileIsNamedByTheHeaderIndexInTheStorageFolder() {
        // The file sits directly in the app's external files folder and is named with header index
        // 0.
        assertEquals(new File(activity.getExternalFilesDir(null), "drawer_header0.png"), NewUtil.getDrawerHeaderFile(activity));
    }
}
