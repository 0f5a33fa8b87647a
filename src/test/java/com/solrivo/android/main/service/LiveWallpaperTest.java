/*
 * Checks the live wallpaper's engine and the settings page that sets and removes it. The shadow
 * wallpaper manager makes clear() reset the shadow, so removal can be seen. drawn renders one
 * frame onto a recording canvas. Each engine test stores rows and preferences, creates the service
 * and its engine, makes the engine visible, and then compares frames as swipes, timed intervals
 * and visibility changes move to another word.
 */
package com.solrivo.android.main.service;

import static com.solrivo.android.main.TestUtil.insert;
import static com.solrivo.android.main.TestUtil.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The live wallpaper and the Wallpaper page that sets it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveWallpaperTest.ClearingWallpaperManager.class)
public class LiveWallpaperTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** The system's wallpaper manager, whose clear() takes the live wallpaper away. */
    @Implements(WallpaperManager.class)
    public static class ClearingWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        protected void clear() {
            // reset empties the shadow's state, so getWallpaperInfo returns null after the page
            // removes the wallpaper.
            reset();
        }
    }

    /** What the engine draws: the background's colour, then each text with its colour. */
    static List<String> drawn(LiveWallpaperService.WordEngine engine) {
        final List<String> out = new ArrayList<>();
        // Only drawColor and drawText are recorded; other drawing passes through to the real
        // bitmap. Colours are written in hex, so 0xff203040 becomes "ff203040".
        engine.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawColor(int color) {
                out.add(Integer.toHexString(color));
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text + " " + Integer.toHexString(paint.getColor()));
            }
        });
        return out;
    }

    @Test
    public void engineDrawsTheSourcesWordsAndTheNextOnASwipeAndInterval() {
        long now = System.currentTimeMillis();
        insert("wn_history_new", "word", "about", "b_meaning", "on the subject of", "ins_time", now);
        insert("wn_history_new", "word", "able", "b_meaning", "having the power to do something", "ins_time", now);
        insert("favorite", "word", "add", "b_meaning", "to put together", "ins_time", now);
        // With these values the background is drawn in K10's colour and the meaning lines in
        // K11's, while the word stays white. The rotation moves only between the two
        // wn_history_new rows and never reaches the favorite row. Each word also gets a line
        // beyond its meaning, such as "adj. capable; skilled" for "able".
        AppPrefs.putInt(app, "b14", 1);
        AppPrefs.putBoolean(app, "K4", true);
        AppPrefs.putInt(app, "K10", 0xff203040);
        AppPrefs.putInt(app, "K11", 0xffffff00);
        ServiceController<LiveWallpaperService> service = Robolectric.buildService(LiveWallpaperService.class).create();
        LiveWallpaperService.WordEngine engine = (LiveWallpaperService.WordEngine) service.get().onCreateEngine();
        engine.onVisibilityChanged(true);
        assertEquals("[ff203040, able ffffffff, having the power to do something ffffff00, adj. capable; skilled ffffff00]", drawn(engine).toString());

        // A swipe (an offset change) shows the next word, "about".
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, 240, 0);
        assertEquals("[ff203040, about ffffffff, on the subject of ffffff00, prep. concerning ffffff00]", drawn(engine).toString());
        // Idling the main looper for 10 seconds runs the timed change, which brings back "able".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("able ffffffff", drawn(engine).get(1));
        engine.onDestroy();
        service.destroy();
    }

    @Test
    public void engineAddsSynonymsAntonymsTheNextWordOnScreenOnAndLogsTheShownWords() {
        insert("favorite", "word", "able", "b_meaning", "having the power to do something", "ins_time", 1);
        insert("favorite", "word", "add", "b_meaning", "to put together", "ins_time", 2);
        // With "k101" at 0 the words come from the favorites, older ins_time first, so "able"
        // comes before "add". K2 and K3 add the synonym and antonym lines, and with K10 unset the
        // background is black.
        AppPrefs.putInt(app, "k101", 0);
        AppPrefs.putInt(app, "b14", 1);
        AppPrefs.putBoolean(app, "K2", true);
        AppPrefs.putBoolean(app, "K3", true);
        AppPrefs.putBoolean(app, "screenon", true);
        AppPrefs.putInt(app, "K11", 0xffffff00);
        ServiceController<LiveWallpaperService> service = Robolectric.buildService(LiveWallpaperService.class).create();
        LiveWallpaperService.WordEngine engine = (LiveWallpaperService.WordEngine) service.get().onCreateEngine();
        engine.onVisibilityChanged(true);
        assertEquals("[ff000000, able ffffffff, having the power to do something ffffff00, capable ffffff00, unable ffffff00]", drawn(engine).toString());
        // With "screenon" true, becoming visible again moves on to the next word.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        assertEquals("add ffffffff", drawn(engine).get(1));

        // Every word the engine showed is logged with its meaning in wn_lwp_new, in the order
        // shown.
        Cursor shown = app.getContentResolver().query(Uri.parse("content://com.mobtop.android.english.provider.dataprovider/wn_lwp_new"),
                new String[]{"word", "b_meaning"}, null, null, null);
        List<String> rows = new ArrayList<>();
        while (shown.moveToNext()) rows.add(shown.getString(0) + ": " + shown.getString(1));
        shown.close();
        assertEquals("[able: having the power to do something, add: to put together]", rows.toString());
        engine.onDestroy();
        service.destroy();
    }

    @Test
    public void engineDrawsNoWordsFromAnEmptySource() {
        ServiceController<LiveWallpaperService> service = Robolectric.buildService(LiveWallpaperService.class).create();
        LiveWallpaperService.WordEngine engine = (LiveWallpaperService.WordEngine) service.get().onCreateEngine();
        engine.onVisibilityChanged(true);
        // With no rows anywhere, neither the first frame nor a swipe draws any text; only the
        // background is drawn.
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, 240, 0);
        assertEquals("[ff000000]", drawn(engine).toString());
        engine.onDestroy();
        service.destroy();
    }

    @Test
    public void menuOpensTheWallpaperPageThatSetsAndRemovesTheWallpaper() throws Exception {
        DictionaryActivity main = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_wallpaper);
        ActivityController<ActivitySettings> controller = Robolectric.buildActivity(ActivitySettings.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        View page = controller.get().currentFragment.getView();
        Checkable enabled = page.findViewById(R.id.switch_wallpaper_enable);
        assertEquals(View.VISIBLE, page.findViewById(R.id.set_wall_paper_layout).getVisibility());
        assertFalse(enabled.isChecked());

        // While the wallpaper is not set, the button asks the system to change the live wallpaper
        // to this service.
        page.findViewById(R.id.set_as).performClick();
        Intent asked = shadowOf(controller.get()).getNextStartedActivity();
        ComponentName wallpaper = new ComponentName(app, LiveWallpaperService.class);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, asked.getAction());
        assertEquals(wallpaper, asked.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // the system sets it, and the page shows it when the user comes back
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(wallpaper);
        controller.pause().resume();
        assertTrue(enabled.isChecked());

        // Pressing the button while the wallpaper is set clears it, unticks the switch and resets
        // the label to "Live Wallpaper".
        page.findViewById(R.id.set_as).performClick();
        settle();
        assertNull(WallpaperManager.getInstance(app).getWallpaperInfo());
        assertFalse(enabled.isChecked());
        assertEquals("Live Wallpaper", ((TextView) page.findViewById(R.id.set_as)).getText().toString());
        controller.pause().stop().destroy();
    }
}
