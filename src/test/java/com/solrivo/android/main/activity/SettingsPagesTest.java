/*
 * Opens ActivitySettings on a chosen page, acts on its views, then reads back both the stored
 * AppPrefs values and what freshly built screens show. Pages open through SettingsTest.open with a
 * "page" extra, and page returns the current fragment's root view. Drags are replayed as raw touch
 * events followed by synthetic drag-started and drop events carrying a DragItemData, so the
 * adapter's drop handling runs without a real drag. A new DictionaryActivity built after a change
 * proves the stored choice reaches the main screen.
 */
package com.solrivo.android.main.activity;

import static com.solrivo.android.main.TestUtil.settle;
import static com.solrivo.android.main.TestUtil.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import app.adapter.ReorderableAdapter;
import app.settings.ThemeChangerFragment;
import drag.DragItemData;

/** The Wallpaper, Tab order, Theme and Theme changer pages of the settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    /**
     * Application context shared by every AppPrefs read and write in these tests.
     */
    final Context app = RuntimeEnvironment.getApplication();

    static View page(int page) {
        // Each call builds a new settings activity, so a second call reopens the page with
        // whatever has been stored since.
        ActivitySettings settings = SettingsTest.open(new Intent(RuntimeEnvironment.getApplication(), ActivitySettings.class).putExtra("page", page));
        return settings.currentFragment.getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int color(View view) {
        // Works only for views whose background is a plain ColorDrawable; the cast fails
        // otherwise.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void tabOrderPageStoresTheDraggedOrder() {
        // The tab order is stored as colon-separated tab indices, shown in that order. Index 5
        // leads, with the History name and tabIcons[5].
        AppPrefs.putString(app, "k97", "5:0:3:4:1:2:6");
        RecyclerView list = page(ActivitySettings.TAB_ORDER_PAGE).findViewById(R.id.fragment_rv);
        assertEquals("[History, Home, Words, Important, Scan]", texts(list).subList(0, 5).toString());
        ImageView icon = list.getChildAt(0).findViewById(R.id.icon);
        assertEquals(AppConstants.tabIcons[5], shadowOf(icon.getDrawable()).getCreatedFromResId());

        // a long press whose finger creeps above the row's top edge, within the touch slop
        View second = list.getChildAt(1), third = list.getChildAt(2);
        // The gesture is: touch down 2 px inside the second row, creep 5 px upward, settle, then
        // lift at 2500 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, second.getY() + 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, second.getY() - 3, 0));
        settle();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 2500, MotionEvent.ACTION_UP, 10, second.getY() - 3, 0));
        // The drop handler reads the DragItemData local state, built from the adapter's item at
        // position 1 and its name. Dropping it over the third row swaps indices 0 and 3, giving
        // 5:3:0:4:1:2:6.
        Object item = new DragItemData(((ReorderableAdapter) list.getAdapter()).items.get(1), "Home");
        list.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(item).build());
        list.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(item)
                .setX(third.getX() + 1).setY(third.getY() + 1).build());
        assertEquals("5:3:0:4:1:2:6", AppPrefs.getString(app, "k97", null));

        DictionaryActivity main = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        // A new main screen lays out all seven tabs in the stored order.
        assertEquals("[History, Words, Home, Important, Scan, Favorite, Word of Day]", texts(main.findViewById(R.id.tabs_strip)).toString());
    }

    @Test
    public void themePageStoresTheTappedStyleAndTheAppWearsIt() {
        RecyclerView grid = page(ActivitySettings.THEME_PAGE).findViewById(R.id.rv);
        // The grid holds 18 themes times 4 layout variants. Within each block of four, offsets 0
        // and 1 are classic search, and even offsets are textual tabs.
        assertEquals(18 * 4, grid.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("Blue", text(cell, R.id.theme_name));
            assertEquals(i < 2 ? "Classic Search" : "Fixed search", text(cell, R.id.search_layout));
            assertEquals(i % 2 == 0 ? "Textual Tab" : "Iconic Tab", text(cell, R.id.tabs_strip_type));
        }
        // Scrolling first makes the RecyclerView bind a holder for position 9. 9 / 4 = 2 picks the
        // third theme, stored as 2 in "b52". 9 % 4 = 1 gives classic search ("k99" false) and
        // iconic tabs ("kl00" true).
        grid.scrollToPosition(9);
        settle();
        grid.findViewHolderForAdapterPosition(9).itemView.performClick();
        assertEquals("Your Selected Theme Will Apply", ShadowToast.getTextOfLatestToast());
        assertEquals(2, AppPrefs.getInt(app, "b52", 0));
        assertFalse(AppPrefs.getBoolean(app, "k99", true));
        assertTrue(AppPrefs.getBoolean(app, "kl00", false));

        // the next screens wear it: green, tabs on the light strip, icons without names
        DictionaryActivity main = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        // The new main screen's colorPrimary resolves to theme2. Its tab strip uses theme2_light
        // and shows no texts, since tabs are iconic.
        TypedValue primary = new TypedValue();
        main.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(ContextCompat.getColor(app, R.color.theme2), primary.data);
        assertEquals(ContextCompat.getColor(app, R.color.theme2_light), color(main.findViewById(R.id.tabs_strip)));
        assertTrue(texts(main.findViewById(R.id.tabs_strip)).isEmpty());
        // and the page opens at the stored theme
        grid = page(ActivitySettings.THEME_PAGE).findViewById(R.id.rv);
        // Reopened, the grid's first cell is the stored Green theme.
        assertEquals("Green", text(grid.getChildAt(0), R.id.theme_name));
    }

    static void pick(ThemeChangerFragment page, int menu, int id) {
        // The popup is never shown. It only supplies a real MenuItem, which goes straight to the
        // fragment's listener; true means it was handled.
        PopupMenu popup = new PopupMenu(page.getActivity(), page.getView());
        popup.inflate(menu);
        MenuItem item = popup.getMenu().findItem(id);
        assertTrue(page.onMenuItemClick(item));
    }

    @Test
    public void themeChangerRecoloursSwitchesLayoutsAndKeepsThem() {
        View view = page(ActivitySettings.THEME_CHANGER_PAGE);
        ThemeChangerFragment page = ((ActivitySettings) view.getContext()).themeChangerFragment;
        // Before any change, the labels show adaptive search and textual tabs.
        assertEquals(Arrays.asList("Adaptive Search", "Textual Tab"), Arrays.asList(text(view, R.id.search_type), text(view, R.id.icon_type)));
        ((RecyclerView) view.findViewById(R.id.color_recycleview)).getChildAt(3).performClick();
        // The fourth colour swatch stores 3 in "b52" and recolours the preview's top layout at
        // once.
        assertEquals(3, AppPrefs.getInt(app, "b52", 0));
        assertEquals(ContextCompat.getColor(app, R.color.theme3), color(view.findViewById(R.id.top_layout)));
        assertEquals("Purple", text(view, R.id.theme_name));

        // Tapping search_type opens the layout menu, and the choice itself is delivered through
        // pick.
        view.findViewById(R.id.search_type).performClick();
        pick(page, R.menu.search_layout_changer_menu, R.id.fixed_search);
        assertTrue(AppPrefs.getBoolean(app, "k99", false));
        // Fixed search stores true in "k99" and shows the messenger_out preview. Iconic tabs then
        // store true in "kl00" and hide the home text.
        assertEquals(View.VISIBLE, view.findViewById(R.id.messenger_out).getVisibility());
        view.findViewById(R.id.icon_type).performClick();
        pick(page, R.menu.tab_changer_menu, R.id.iconic_tab);
        assertTrue(AppPrefs.getBoolean(app, "kl00", false));
        assertEquals(View.GONE, view.findViewById(R.id.text_home).getVisibility());

        // Reopening the page reads the stored choices back into the labels and the preview.
        view = page(ActivitySettings.THEME_CHANGER_PAGE);
        assertEquals(Arrays.asList("Fixed Search", "Iconic Tab", "Purple"),
                Arrays.asList(text(view, R.id.search_type), text(view, R.id.icon_type), text(view, R.id.theme_name)));
        assertEquals(View.VISIBLE, view.findViewById(R.id.im_home).getVisibility());
        DictionaryActivity main = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        // A new main screen paints its tab strip in theme3, the colour chosen above.
        assertEquals(ContextCompat.getColor(app, R.color.theme3), color(main.findViewById(R.id.tabs_strip)));
    }

    @Test
    public void wallpaperPageStoresTheChosenInterval() {
        View page = page(ActivitySettings.WALLPAPER_PAGE);
        page.findViewById(R.id.et_time).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        // Interval item 3 stores 30 in "time" and unit item 1 stores 60 in "timeunit". The getInt
        // defaults of 10 and 1 differ from both, so a missing write fails.
        page.findViewById(R.id.btn_unit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(Arrays.asList(30, 60), Arrays.asList(AppPrefs.getInt(app, "time", 10), AppPrefs.getInt(app, "timeunit", 1)));
        assertEquals(Arrays.asList("On Every 30", "Minute"), Arrays.asList(text(page, R.id.et_time), text(page, R.id.btn_unit)));
    }

    @Test
    public void wallpaperPageShowsAndStoresItsSettings() throws Exception {
        // Seeded values include "k101" 3, which selects TOEFL, "K5" 0 shown as All, "K24" 8 shown
        // as 8, "K4" on, which checks English, and "timeunit" 60 shown as Minute.
        AppPrefs.putInt(app, "k101", 3);
        AppPrefs.putInt(app, "K5", 0);
        AppPrefs.putInt(app, "K24", 8);
        AppPrefs.putBoolean(app, "K4", true);
        AppPrefs.putInt(app, "k102", 2);
        AppPrefs.putInt(app, "b14", 1);
        AppPrefs.putInt(app, "timeunit", 60);
        // An 8x8 PNG saved as images/-1.png in the files directory is loaded as the page
        // background, checked as a BitmapDrawable.
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        File folder = new File(app.getFilesDir(), "images");
        folder.mkdirs();
        image.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(new File(folder, "-1.png")));

        View page = page(ActivitySettings.WALLPAPER_PAGE);
        assertTrue(SettingsTest.checked(page, R.id.rb_toefl) && !SettingsTest.checked(page, R.id.rb_history));
        assertEquals(Arrays.asList("All", "8", "Time Frame - Last 7 Days", "Sort Order - Alphabetical", "Minute", "On Every 10"),
                Arrays.asList(text(page, R.id.max_verb), text(page, R.id.max_noun), text(page, R.id.tv_time_frame),
                        text(page, R.id.tv_sort_frame), text(page, R.id.btn_unit), text(page, R.id.et_time)));
        assertTrue(SettingsTest.checked(page, R.id.cb_english) && SettingsTest.checked(page, R.id.cb_swipe));
        // The set-as-wallpaper block is hidden here; it shows when the page is opened with the
        // "tab" and "layout_id" extras below.
        assertEquals(View.GONE, page.findViewById(R.id.set_wall_paper_layout).getVisibility());
        assertTrue(page.findViewById(R.id.wlp_background).getBackground() instanceof BitmapDrawable);

        page.findViewById(R.id.rb_favorite).performClick();
        // Choosing Favorite stores 0 in "k101" and unchecks TOEFL.
        assertEquals(0, AppPrefs.getInt(app, "k101", 1));
        assertTrue(SettingsTest.checked(page, R.id.rb_favorite) && !SettingsTest.checked(page, R.id.rb_toefl));
        page.findViewById(R.id.cb_english).performClick();
        // Unchecking English stores false in "K4" and hides its option block.
        assertFalse(AppPrefs.getBoolean(app, "K4", true));
        assertEquals(View.GONE, page.findViewById(R.id.english_layout).getVisibility());
        page.findViewById(R.id.max_verb).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        // Item 3 of the max verb dialog shows "3", and time frame item 1 shows Today.
        assertEquals("3", text(page, R.id.max_verb));
        page.findViewById(R.id.tv_time_frame).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("Time Frame - Today", text(page, R.id.tv_time_frame));

        // Opened with "tab" 1 and "layout_id" 47, the page shows the set-as block and scrolls its
        // scroller to the background preview's top.
        page = SettingsTest.open(new Intent(app, ActivitySettings.class).putExtra("page", ActivitySettings.WALLPAPER_PAGE)
                .putExtra("tab", 1).putExtra("layout_id", 47)).currentFragment.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.set_wall_paper_layout).getVisibility());
        assertEquals(page.findViewById(R.id.wlp_background).getTop(), page.findViewById(R.id.scroller).getScrollY());
        ((ViewGroup) page.findViewById(R.id.set_as).getParent()).getChildAt(1).performClick();
        // The second child beside set_as switches the label to "Removing.." at once. After posted
        // work runs, the label reads "Live Wallpaper".
        assertEquals("Removing..", text(page, R.id.set_as));
        settle();
        assertEquals("Live Wallpaper", text(page, R.id.set_as));
    }
}
