/*
 * Builds and fills a settings page for a wallpaper feature: the layout is inflated once and cached
 * in rootView, its labels are sized from DisplaySettings, and every widget is filled from AppPrefs
 * values. loadSettings is the single path that runs all the update methods in turn. Those methods
 * are public, so one widget can be refreshed again after its preference changes. onCreate must run
 * before onCreateView, because the text sizes come from settings, and every update method needs
 * rootView to exist. scrollToSection moves the page to a section. clearWallpaper resets the system
 * wallpaper on a worker thread and then restores the label on the UI thread.
 */
package app.settings;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.Util;

public class WallpaperSettingsFragment extends Fragment {
    /**
     * Created lazily by getBitmapCache or loadBackground; loadBackground later casts it to
     * BitmapCache.
     */
    imagecache.BitmapCacheBase bitmapCache;
    com.solrivo.android.main.utility.DisplaySettings settings;
    /**
     * Outlives view destruction: onCreateView hands the same instance back, and onDestroyView only
     * detaches it from its parent.
     */
    View rootView;
    /**
     * Both spacing values start in dp and are overwritten with pixels during the first inflation
     * only; converting again on reuse would scale them twice.
     */
    int spacingLarge = 6;
    int spacingSmall = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Creates the cache on first use, so callers get the same instance that loadBackground uses.
     */
    public imagecache.BitmapCacheBase getBitmapCache() {
        if (bitmapCache == null) {
            bitmapCache = new imagecache.BitmapCache(getActivity());
        }
        return bitmapCache;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same settings object supplies every pixel text size applied in onCreateView, so it
        // must be set before the view is built.
        settings = com.solrivo.android.main.utility.DisplaySettings.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Needs rootView to exist, or the lookup below throws. Posting to the scroller defers the work
     * until the layout pass has run, so positions are valid.
     */
    public void scrollToSection(final int section) {
        final View scroller = rootView.findViewById(R.id.scroller);
        scroller.post(new Runnable() {
            @Override
            public void run() {
                // Maps a settings menu item to the section of the page it belongs to
                int targetId = R.id.layout_usual;
                // For example, section 41 resolves to wallpaper_source, sections 49, 50 and 51
                // keep layout_usual, and an unlisted value such as 42 falls through to id 0.
                if (section == 40) {
                    targetId = R.id.set_wall_paper_layout;
                } else if (section == 41) {
                    targetId = R.id.wallpaper_source;
                } else if (section == 44 || section == 45 || section == 46) {
                    targetId = R.id.layout_english;
                } else if (section == 47) {
                    targetId = R.id.wlp_background;
                } else if (section == 48) {
                    targetId = R.id.wall_text_settings;
                } else if (section != 49 && section != 50 && section != 51) {
                    targetId = 0;
                }
                // When no view matches the resolved id, the method returns and the scroll position
                // stays unchanged.
                final View target = rootView.findViewById(targetId);
                if (target == null) {
                    return;
                }
                // A second post waits for the target's own layout; getTop is measured from the
                // target's direct parent, and that offset becomes the scroller's Y position.
                target.post(new Runnable() {
                    @Override
                    public void run() {
                        scroller.setScrollY(target.getTop());
                    }
                });
            }
        });
    }

    /**
     * This fragment registers with the activity before the cached view is returned, so each view
     * creation refreshes that reference. Reusing rootView only works after onDestroyView has removed it from
     * its old parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ActivitySettings) getActivity()).wallpaperSettingsFragment = this;
        // A cached view skips the spacing conversion, loadSettings and text sizing, so its widgets
        // keep the values they last showed.
        if (rootView != null) {
            return rootView;
        }

        spacingLarge = Util.dpToPx(getResources(), spacingLarge);
        spacingSmall = Util.dpToPx(getResources(), spacingSmall);

        rootView = inflater.inflate(R.layout.wal_setting, container, false);
        // When the activity's initial section is neither -1 nor 3, loading is deferred 30 ms on
        // the activity's UI handler. The runnable re-checks getActivity because the fragment may
        // detach in the meantime. Any exception is printed and not rethrown, so the page may stay
        // partly filled. Otherwise the settings load right away.
        if(((ActivitySettings)getActivity()).getInitialSection() != -1 && ((ActivitySettings)getActivity()).getInitialSection() != 3) {
            ((ActivitySettings) getActivity()).getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getActivity() == null) {
                            return;
                        }
                        loadSettings();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }, 30);
        } else {
            loadSettings();
        }

        ((TextView) rootView.findViewById(R.id.set_as)).setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        ((TextView) rootView.findViewById(R.id.short_description)).setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSubtitleSize);

        TextView favorite_tab = (TextView) rootView.findViewById(R.id.walpaper_favorite);
        TextView history_tab = (TextView) rootView.findViewById(R.id.walpaper_history);
        TextView gre_tab = (TextView) rootView.findViewById(R.id.walpaper_gree);
        TextView toefl_tab = (TextView) rootView.findViewById(R.id.walpaper_toefl);
        TextView log_tab = (TextView) rootView.findViewById(R.id.walpaper_logview);
        // The five source labels alternate between title and subtitle sizes.
        favorite_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        history_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSubtitleSize);
        gre_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        toefl_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSubtitleSize);
        log_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);

        TextView timeFrame = (TextView) rootView.findViewById(R.id.tv_time_frame);
        TextView sortOrder = (TextView) rootView.findViewById(R.id.tv_sort_frame);
        timeFrame.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        sortOrder.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);

        TextView englishCheckBox = (TextView) rootView.findViewById(R.id.include_english_meaning);
        TextView example = (TextView) rootView.findViewById(R.id.include_example);
        englishCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        example.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSubtitleSize);

        TextView verbTextView = (TextView) rootView.findViewById(R.id.wall_max_verb);
        TextView max_verb = (TextView) rootView.findViewById(R.id.max_verb);
        verbTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSubtitleSize);
        max_verb.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);

        TextView nounTextView = (TextView) rootView.findViewById(R.id.wall_max_noun);
        TextView max_noun = (TextView) rootView.findViewById(R.id.max_noun);
        nounTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSubtitleSize);
        max_noun.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);

        TextView adjectiveTextView = (TextView) rootView.findViewById(R.id.wall_max_adjective);
        TextView max_adj = (TextView) rootView.findViewById(R.id.max_adj);
        adjectiveTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSubtitleSize);
        max_adj.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);

        TextView adverbTextView = (TextView) rootView.findViewById(R.id.wall_max_adverb);
        TextView max_adverb = (TextView) rootView.findViewById(R.id.max_adverb);
        adverbTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSubtitleSize);
        max_adverb.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);

        TextView synonymComb = (TextView) rootView.findViewById(R.id.include_synonym);
        TextView max_synonym = (TextView) rootView.findViewById(R.id.max_synonym);
        // Only the synonym and antonym labels are sized; their count fields keep the layout's
        // size.
        synonymComb.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSubtitleSize);

        TextView antonymComb = (TextView) rootView.findViewById(R.id.include_antonym);
        TextView max_antonym = (TextView) rootView.findViewById(R.id.max_antonym);
        antonymComb.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSubtitleSize);

        TextView top_margin = (TextView) rootView.findViewById(R.id.top_margin);
        TextView bottom_margin = (TextView) rootView.findViewById(R.id.bottom_margin);
        TextView margin_top = (TextView) rootView.findViewById(R.id.margin_top);
        TextView margin_bottom = (TextView) rootView.findViewById(R.id.margin_bottom);
        TextView background_label = (TextView) rootView.findViewById(R.id.background);
        TextView text_size_label = (TextView) rootView.findViewById(R.id.text_size);
        top_margin.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSubtitleSize);
        bottom_margin.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSubtitleSize);
        margin_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSubtitleSize);
        margin_bottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSubtitleSize);
        background_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSubtitleSize);
        text_size_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSubtitleSize);

        TextView tvScreenOn = (TextView) rootView.findViewById(R.id.tv_screen_on);
        TextView tvOnSwipe = (TextView) rootView.findViewById(R.id.tv_onSwipe);
        TextView tvPeriodically = (TextView) rootView.findViewById(R.id.tv_periodically);
        tvScreenOn.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        tvOnSwipe.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        tvPeriodically.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);

        TextView text_on_every = (TextView) rootView.findViewById(R.id.et_time);
        TextView unit_text = (TextView) rootView.findViewById(R.id.btn_unit);
        text_on_every.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSubtitleSize);
        unit_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSubtitleSize);

        return rootView;
    }

    /**
     * The index is stored under "k101" before the buttons change. Exactly one of the five buttons
     * is then checked, in the order 0 favorite, 1 history, 2 log, 3 toefl, 4 gre. An index outside
     * 0 to 4 throws ArrayIndexOutOfBoundsException after the preference has already been written.
     */
    public void selectTab(int index) {
        com.solrivo.android.main.utility.AppPrefs.putInt(getActivity(), "k101", index);
        CompoundButton[] rbs = new CompoundButton[]{
                (com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.rb_favorite),
                (com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.rb_history),
                (com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.rb_log),
                (com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.rb_toefl),
                (com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.rb_gre)};
        boolean[] checks = new boolean[]{false, false, false, false, false};
        checks[index] = true;
        for (int i = 0; i < rbs.length; i++) {
            rbs[i].setChecked(checks[i]);
        }
    }

    /**
     * Mirrors Util.isWallpaperEnabled on the switch; clearWallpaper calls it again once clearing
     * finishes.
     */
    public void updateWallpaperEnabled() {
        ((Checkable) rootView.findViewById(R.id.switch_wallpaper_enable)).setChecked(Util.isWallpaperEnabled(getActivity()));
    }

    public void loadBackground() {
        final View wlpBackground = rootView.findViewById(R.id.wlp_background);

        // Posting lets the background view be measured first, so the bitmap can be scaled to its
        // real width and height.
        wlpBackground.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                try {
                    // When "k31" is true, which defaults to AppConstants' image setting, an image
                    // is used; otherwise the background is a solid color from "K10", black by
                    // default.
                    if (com.solrivo.android.main.utility.AppPrefs.getBoolean(getActivity(), "k31", AppConstants.getDefaultImageBackground(getActivity()))) {
                        if (bitmapCache == null) {
                            bitmapCache = new imagecache.BitmapCache(getActivity());
                        }
                        // Scaling happens only if the cache returns a bitmap for -1. If that is
                        // null, the previous background stays, and a null scaled result clears it.
                        if (bitmapCache.getBitmap(-1) != null) {
                            // The cast holds while the field is only ever filled with a
                            // BitmapCache, as both creation points in this class do.
                            Bitmap backgroundBitmap = ((imagecache.BitmapCache) bitmapCache).getScaledBitmap(wlpBackground.getMeasuredWidth(), wlpBackground.getMeasuredHeight());
                            Resources resources = getResources();
                            wlpBackground.setBackground(backgroundBitmap == null ? null : new BitmapDrawable(resources, backgroundBitmap));
                        }
                    } else {
                        wlpBackground.setBackgroundColor(com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "K10", Color.BLACK));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The status text color comes from "K11", white by default. Failures, such as a missing
     * rootView, are printed and not thrown.
     */
    public void updateStatusColor() {
        try {
            ((TextView) rootView.findViewById(R.id.text_status)).setTextColor(com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "K11", Color.WHITE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaching the cached root from its old container lets onCreateView return it for a new one;
     * adding a view that still has a parent throws IllegalStateException.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView == null) {
            return;
        }
        ViewParent parent = rootView.getParent();
        if (parent == null) {
            return;
        }
        try {
            ((ViewGroup) parent).removeView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "K12" holds a pixel size, with a default from Util; the status and title texts both get the
     * same value.
     */
    public void updateStatusTextSize() {
        ((TextView) rootView.findViewById(R.id.text_status)).setTextSize(TypedValue.COMPLEX_UNIT_PX, com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "K12", Util.getDefaultStatusTextSize(getActivity())));
        ((TextView) rootView.findViewById(R.id.text_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "K12", Util.getDefaultStatusTextSize(getActivity())));
    }

    /**
     * Reads "K7" with a default of 5; any value of zero or less is shown as "All", so 0 shows
     * "All" and 3 shows "3". The adverb, noun and verb counts follow the same rule with keys "K6",
     * "K24" and "K5".
     */
    public void updateMaxAdjective() {
        int random_max_adjective = com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "K7", 5);
        String text;
        if (random_max_adjective > 0) {
            text = "" + random_max_adjective;
        } else {
            text = "All";
        }
        ((TextView) rootView.findViewById(R.id.max_adj)).setText(text);
    }

    public void updateMaxAdverb() {
        int random_max_adverb = com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "K6", 5);
        String text;
        if (random_max_adverb > 0) {
            text = "" + random_max_adverb;
        } else {
            text = "All";
        }
        ((TextView) rootView.findViewById(R.id.max_adverb)).setText(text);
    }

    /**
     * Needs an attached activity and an inflated rootView. The call order matters only where
     * widgets overlap: updateStatusTextSize and updateSymbolColors both touch text_title, one for
     * size and one for color.
     */
    public void loadSettings() {
        final View scroller = rootView.findViewById(R.id.scroller);
        updateWallpaperEnabled();
        updateSynonymCheckbox();
        updateEnglishLayout();
        updateExampleCheckbox();
        updateAntonymCheckbox();
        updatePeriodicCheckbox();
        updateSwipeCheckbox();
        updateScreenOnCheckbox();
        updateMaxNoun();
        updateMaxVerb();
        updateMaxAdverb();
        updateMaxAdjective();
        updateMarginTop();
        updateMarginBottom();
        updateStatusTextSize();
        loadBackground();
        updateStatusColor();
        updateSymbolColors();
        updateIntervalText();

        // The unit label reads 1 as seconds and 60 as minutes; any other stored value, such as
        // 3600, is shown as hours.
        int timeUnit = com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "timeunit", 1);
        if (timeUnit == 1) {
            ((TextView) rootView.findViewById(R.id.btn_unit)).setText(getString(R.string.second));
        } else if (timeUnit == 60) {
            ((TextView) rootView.findViewById(R.id.btn_unit)).setText(getString(R.string.minute));
        } else {
            ((TextView) rootView.findViewById(R.id.btn_unit)).setText(getString(R.string.hour));
        }
        updateMaxAntonym();
        updateMaxSynonym();
        // The saved source tab defaults to 1, so the history button is checked when nothing is
        // stored. selectTab writes the value back to "k101".
        selectTab(com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "k101", 1));
        // The stored "k102" index, default 0, must be a valid position in
        // Util.getTimeFrameOptions().
        updateTimeFrame(com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "k102", 0));
        // The set-wallpaper row is hidden unless the activity was started with a "tab" extra.
        // Nothing in this class makes it visible again.
        if (!getActivity().getIntent().hasExtra("tab")) {
            rootView.findViewById(R.id.set_wall_paper_layout).setVisibility(View.GONE);
        }
        // The stored "b14" index, default 0, must be a valid position in the activity's sort order
        // options.
        updateSortOrder(com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "b14", 0));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The antonym checkbox follows "K3", default false; the synonym and example checkboxes follow
     * "K2" and "K1" in the same way.
     */
    public void updateAntonymCheckbox() {
        boolean checkbox_antonym_state = com.solrivo.android.main.utility.AppPrefs.getBoolean(getActivity(), "K3", false);
        ((CompoundButton) rootView.findViewById(R.id.cb_antonym)).setChecked(checkbox_antonym_state);
    }

    /**
     * Returns quietly when the layout has no max_antonym view. The count comes from "k35" with a
     * default of 8, and values of zero or less show "All".
     */
    public void updateMaxAntonym() {
        TextView text_max_antonym = (TextView) rootView.findViewById(R.id.max_antonym);
        if (text_max_antonym == null) {
            return;
        }
        int max_antonym = com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "k35", 8);
        text_max_antonym.setText(max_antonym > 0 ? "" + max_antonym : "All");
    }

    /**
     * The stored value is shown times ten, so the default 2 displays "20".
     */
    public void updateMarginBottom() {
        ((TextView) rootView.findViewById(R.id.margin_bottom)).setText("" + com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "K9", 2) * 10);
    }

    /**
     * The single "K4" flag sets both the checkbox and whether the English options block is shown.
     */
    public void updateEnglishLayout() {
        if (com.solrivo.android.main.utility.AppPrefs.getBoolean(getActivity(), "K4", false)) {
            ((CompoundButton) rootView.findViewById(R.id.cb_english)).setChecked(true);
            rootView.findViewById(R.id.english_layout).setVisibility(View.VISIBLE);
        } else {
            ((CompoundButton) rootView.findViewById(R.id.cb_english)).setChecked(false);
            rootView.findViewById(R.id.english_layout).setVisibility(View.GONE);
        }
    }

    public void updateExampleCheckbox() {
        boolean includeExample = com.solrivo.android.main.utility.AppPrefs.getBoolean(getActivity(), "K1", false);
        ((CompoundButton) rootView.findViewById(R.id.cb_example)).setChecked(includeExample);
    }

    public void updateMaxNoun() {
        int random_max_noun = com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "K24", 5);

        String text;
        if (random_max_noun > 0) {
            text = "" + random_max_noun;
        } else {
            text = "All";
        }

        ((TextView) rootView.findViewById(R.id.max_noun)).setText(text);
    }

    /**
     * These three triggers read "screenon", default false, "eachinterval", default true, and
     * "swiping", default true.
     */
    public void updateScreenOnCheckbox() {
        boolean randomEveryTimeScreenOn = com.solrivo.android.main.utility.AppPrefs.getBoolean(getActivity(), "screenon", false);
        ((CompoundButton) rootView.findViewById(R.id.cb_screen_on)).setChecked(randomEveryTimeScreenOn);
    }

    public void updatePeriodicCheckbox() {
        boolean randomEachInterval = com.solrivo.android.main.utility.AppPrefs.getBoolean(getActivity(), "eachinterval", true);
        ((CompoundButton) rootView.findViewById(R.id.cb_periodic)).setChecked(randomEachInterval);
    }

    public void updateSynonymCheckbox() {
        boolean checkbox_synonym_state = com.solrivo.android.main.utility.AppPrefs.getBoolean(getActivity(), "K2", false);
        ((CompoundButton) rootView.findViewById(R.id.cb_synonym)).setChecked(checkbox_synonym_state);
    }

    /**
     * Same rule as the antonym count, using "k34" with a default of 8.
     */
    public void updateMaxSynonym() {
        TextView text_max_synonym = (TextView) rootView.findViewById(R.id.max_synonym);
        if (text_max_synonym == null) {
            return;
        }
        int max_synonym = com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "k34", 8);
        text_max_synonym.setText(max_synonym > 0 ? "" + max_synonym : "All");
    }

    /**
     * Shows only the number stored under "time", default 10; loadSettings writes the unit into
     * btn_unit separately.
     */
    public void updateIntervalText() {
        ((TextView) rootView.findViewById(R.id.et_time)).setText("On Every " + com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "time", 10));
    }

    /**
     * selectedIndex indexes the options array directly; an out-of-range value throws
     * ArrayIndexOutOfBoundsException.
     */
    public void updateTimeFrame(int selectedIndex) {
        ((TextView) rootView.findViewById(R.id.tv_time_frame)).setText("Time Frame - " + Util.getTimeFrameOptions()[selectedIndex]);
    }

    /**
     * One "k39" color, white by default, colors the title text and tints both symbol images.
     */
    public void updateSymbolColors() {
        ((TextView) rootView.findViewById(R.id.text_title)).setTextColor(com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "k39", Color.WHITE));

        ((ImageView) rootView.findViewById(R.id.symbol_left)).setColorFilter(com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "k39", Color.WHITE));

        ((ImageView) rootView.findViewById(R.id.symbol_right)).setColorFilter(
                com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "k39", Color.WHITE));
    }

    /**
     * The top margin default comes from AppConstants and is shown times ten, like the bottom
     * margin.
     */
    public void updateMarginTop() {
        ((TextView) rootView.findViewById(R.id.margin_top)).setText("" + com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "K8", AppConstants.getDefaultMarginTop(getActivity())) * 10);
    }

    public void updateMaxVerb() {
        int random_max_verb = com.solrivo.android.main.utility.AppPrefs.getInt(getActivity(), "K5", 5);
        String text;
        if (random_max_verb > 0) {
            text = "" + random_max_verb;
        } else {
            text = "All";
        }
        ((TextView) rootView.findViewById(R.id.max_verb)).setText(text);
    }

    /**
     * Option labels come from the hosting ActivitySettings, so the cast fails under any other
     * host.
     */
    public void updateSortOrder(int selectedIndex) {
        String text = "Sort Order - ";
        CharSequence[] values = ((ActivitySettings) getActivity()).getSortOrderOptions();
        ((TextView) rootView.findViewById(R.id.tv_sort_frame)).setText(text + values[selectedIndex].toString());
    }

    /**
     * The swipe checkbox defaults to checked when "swiping" is unset.
     */
    public void updateSwipeCheckbox() {
        boolean randomEveryTimeOnSwipe = com.solrivo.android.main.utility.AppPrefs.getBoolean(getActivity(), "swiping", true);
        ((CompoundButton) rootView.findViewById(R.id.cb_swipe)).setChecked(randomEveryTimeOnSwipe);
    }

    /**
     * Returns early when there is no activity, when it is being removed, or when no view has been built
     * yet.
     */
    public void clearWallpaper() {
        if (getActivity() == null) return;
        if (isRemoving()) {
            return;
        }
        if (rootView == null) return;
        // The label change gives feedback before the worker thread starts; if the lookup fails,
        // the clear still proceeds.
        try {
            ((TextView) rootView.findViewById(R.id.set_as)).setText("Removing..");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing runs on a separate thread to keep the WallpaperManager call off the UI thread.
        // The label and switch are updated only after that call returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        WallpaperManager.getInstance(getActivity()).clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // If the fragment was detached while clearing, getActivity() is null here. The resulting
                    // exception is caught, and the label stays at "Removing..".
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Restores the label and re-reads the enabled state, so the switch
                            // reflects the cleared wallpaper.
                            try {
                                ((TextView) rootView.findViewById(R.id.set_as)).setText("Live Wallpaper");
                                updateWallpaperEnabled();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
