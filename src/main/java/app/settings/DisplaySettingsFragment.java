/*
 * Fills a settings screen from stored preferences and keeps one inflated view for the fragment's
 * whole life. onCreate fetches the shared DisplaySettings instance. onCreateView inflates the
 * layout once, then calls loadSettings to push stored values into checkboxes, radio buttons,
 * labels and a horizontal result-order list, and applyTextSizes to size labels from
 * DisplaySettings; a "layout_id" intent extra makes it post a ScrollToLayoutTask. As the adapter's
 * ReorderListener, the fragment starts platform drags in startItemDrag, and onItemMoved mirrors
 * each move in resultOrder and writes the joined order under "b57". Every load, apply and toggle
 * method looks up views through rootView, so it must run after a successful inflate.
 */
package app.settings;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mobtop.android.english.R;
import com.rey.material.widget.CheckBox;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.DisplaySettings;
import com.solrivo.android.main.utility.Util;

import app.adapter.ReorderableAdapter;
import adapter.SearchOrderAdapter;
import drag.DragItemData;
import drag.DragReorderListener;
import drag.TabDragShadow;
import model.TabItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DisplaySettingsFragment extends Fragment implements ReorderableAdapter.ReorderListener {
    /**
     * Null until the first successful inflate, then reused by every later onCreateView;
     * onDestroyView only detaches it and never clears it.
     */
    View rootView;
    /**
     * Loaded in loadSettings, which setViewVisible relies on having run before it is asked to
     * animate.
     */
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Assigned only in the branch of loadSettings where the "b57" string is non-null.
     */
    RecyclerView resultOrderList;
    // RV adapter with RV list data
    ReorderableAdapter adapter;
    //Reorder Util class
    DragReorderListener dragHelper;
    // to make shadow ,show dragged item
    final PointF dragOffset = new PointF();
    /**
     * Adjusted by Util.dpToPx only on the first onCreateView, so a later call never
     * re-adjusts an already adjusted value.
     */
    int gapSmall = 6;
    /**
     * Like gapSmall, starts as a dp count and holds the pixel value once onCreateView has
     * converted it.
     */
    int gapTiny = 1;
    /**
     * Shared instance resolved in onCreate; applyTextSizes reads its pixel size fields, and the
     * fragment lifecycle runs onCreate before onCreateView.
     */
    DisplaySettings settings;
    /**
     * Mirrors the adapter's item order position for position; onItemMoved relies on this to write
     * "b57".
     */
    List<String> resultOrder = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        settings = DisplaySettings.getInstance(getActivity());

    }

    /**
     * Sets itself as the activity's currentFragment on every call, even when the cached view is
     * returned. The cast means the host must be an ActivitySettings, or a ClassCastException
     * follows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((ActivitySettings) getActivity()).currentFragment = this;

        // The cached view is returned as is, so layout setup, prefs loading and the "layout_id"
        // extra are handled only on the first call. onDestroyView removes the view from its old parent so it
        // can be attached again.
        if (rootView != null) {
            return rootView;
        }
        gapSmall = Util.dpToPx(getResources(), gapSmall);
        gapTiny = Util.dpToPx(getResources(), gapTiny);
        // On inflate failure rootView stays null, so the next call tries again and onDestroyView does
        // nothing.
        try {
            rootView = inflater.inflate(R.layout.display_setting_fragment, container, false);
        } catch (Exception e) {
            return null;
        }
        // Both methods read views from the freshly inflated rootView: loadSettings sets values and
        // listeners, and applyTextSizes then sets label sizes from DisplaySettings.
        loadSettings();
        applyTextSizes();


        // The extra is read from the host activity's intent, and -1 means no section was
        // requested. Posting to the scroller defers the task to a later turn of the message queue,
        // after this method has returned the view for attachment.
        int layoutId = getActivity().getIntent().getIntExtra("layout_id", -1);
        if (layoutId != -1) {
            final View scroller = rootView.findViewById(R.id.scroller);
            scroller.post(new ScrollToLayoutTask(this, layoutId, scroller));
        }
        return rootView;
    }


    /**
     * Shows or hides view and returns early when it is already VISIBLE (for show) or GONE (for
     * hide). An INVISIBLE view counts as neither, so both branches act on it.
     */
    public void setViewVisible(boolean visible, boolean anim, View view) {
        if (visible) {
            if (view.getVisibility() == View.VISIBLE) {
                return;
            }
            view.setVisibility(View.VISIBLE);
            if (anim) {
                view.startAnimation(showAnimation);
            }

        } else {
            if (view.getVisibility() == View.GONE) {
                return;
            }
            // The listener is attached right after startAnimation but before the animation can
            // end, so onAnimationEnd still fires. The view stays on screen while the animation
            // plays and becomes GONE only at its end.
            if (anim) {
                view.startAnimation(hideAnimation);
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                // Without animation the view disappears at once.
                view.setVisibility(View.GONE);
            }


        }
    }


    /**
     * size indexes both the seven labels and AppConstants.textSizeScales, so only 0 to 6 fit the
     * label array, and anything else throws ArrayIndexOutOfBoundsException. For size 3 the preview
     * reads "Text Size: Standard", sized at the home_screen_instant_scanning dimension times
     * textSizeScales[3]. The method then calls reload on the shared DisplaySettings.
     */
    final void applyTextSize(final int size) {

        String vals[] = {"Smallest", "Smaller", "Small", "Standard", "Large", "Larger", "Largest"};
        final TextView preview = rootView.findViewById(R.id.text_size_preview);
        String text = "Text Size: " + vals[size];
        preview.setText(text);
        float scale = AppConstants.textSizeScales[size];
        // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the scaled value from
        // being converted a second time.
        preview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.home_screen_instant_scanning) * scale);
        DisplaySettings.getInstance(getActivity()).reload(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView == null)
            return;
        ViewParent parent = rootView.getParent();
        if (parent == null)
            return;
        // The cast assumes the parent is a ViewGroup. Any exception during removal is printed and
        // swallowed, and the view then stays attached to its old parent.
        try {
            ((ViewGroup) parent).removeView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the boolean stored under key, passing initial as the default to AppPrefs.getBoolean.
     * An id that is not in rootView is skipped silently, unlike the direct casts in loadSettings,
     * which throw on a missing view.
     */
    private void loadCheckBoxSetting(int id, String key, boolean initial) {
        CompoundButton cb = rootView.findViewById(id);
        if (cb == null) {
            return;
        }
        cb.setChecked(AppPrefs.getBoolean(getActivity(), key, initial));
    }

    /**
     * value picks one of three buttons in array order (default, portrait, landscape) and the
     * matching entry of radio_group_details_text. For value 1 the flags become false, true, false.
     * A value outside 0 to 2 throws at vals[value].
     */
    private void applyScreenRotation(int value) {
        CompoundButton[] rotations = {
                (com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.screen_default),
                (com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.screen_portrait),
                (com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.screen_landscape),
        };
        boolean[] vals = {
                false, false, false
        };
        vals[value] = true;
        for (int i = 0; i < 3; i++) {
            rotations[i].setChecked(vals[i]);
        }

        String[] details = getResources().getStringArray(R.array.radio_group_details_text);
        final TextView details_text = rootView.findViewById(R.id.application_screen_rotation_description);
        details_text.setText(details[value]);
        // loadSettings also calls this method, so the orientation helper runs on every load, not
        // only when the choice changes.
        Util.applyScreenOrientation(getActivity());
    }


    /**
     * Pushes each stored preference into its widget, using the key and default given inline at
     * each call. The five save-state checkboxes share one default from Util.getDefaultSaveState,
     * which falls back to false if that call throws.
     */
    public void loadSettings() {
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.show);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.hide);
        loadCheckBoxSetting(R.id.cb_search_result_order, "a34", false);
        loadCheckBoxSetting(R.id.cb_custom_animation, "a37", false);
        boolean defaultSaveState;
        try {
            defaultSaveState = Util.getDefaultSaveState(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            defaultSaveState = false;
        }
        loadCheckBoxSetting(R.id.cb_save_word_state, "k82", defaultSaveState);
        loadCheckBoxSetting(R.id.cb_save_quote_state, "k83", defaultSaveState);
        loadCheckBoxSetting(R.id.cb_save_question_state, "k84", defaultSaveState);
        loadCheckBoxSetting(R.id.cb_save_copy_text_state, "b26", defaultSaveState);
        loadCheckBoxSetting(R.id.cb_save_history_state, "b30", defaultSaveState);
        loadCheckBoxSetting(R.id.cb_family_friendly_ads, "b51", false);
        applyScreenRotation(AppPrefs.getInt(getActivity(), "k37", 0));
        loadCheckBoxSetting(R.id.cb_screen_on_or_off, "k36", false);
        loadCheckBoxSetting(R.id.cb_bottom_fab_action, "k77", AppConstants.defaultSearchToggle);
        loadCheckBoxSetting(R.id.cb_start_up_key_board, "k62", AppConstants.defaultStartUpKeyboard);
        loadCheckBoxSetting(R.id.cb_fixed_searchbar, "k99", false);

        loadCheckBoxSetting(R.id.cb_auto_dark_mode, "b54", false);
        // Stored times use the HH:mm pattern and are shown in the hh:mm aa pattern. The literals
        // are the defaults used when "b55" or "b56" is unset.
        String startTime = Util.convertTimeFormat(AppPrefs.getString(getActivity(), "b55", "18:00"),
                "HH:mm", "hh:mm aa");
        String endTime = Util.convertTimeFormat(AppPrefs.getString(getActivity(), "b56", "06:00"),
                "HH:mm", "hh:mm aa");

        setTimeText(R.id.d_start_time, startTime);
        setTimeText(R.id.d_end_time, endTime);

        loadCheckBoxSetting(R.id.cb_iconic_tab, "kl00", false);

        // Index into the seven text-size labels, defaulting to 3. The listener is attached only
        // after setProgress, so restoring the stored value on first load does not fire it, and
        // applyTextSize is called directly instead.
        int fontSize = AppPrefs.getInt(getActivity(), "b50", 3);

        final SeekBar seekBar = (SeekBar) rootView.findViewById(R.id.slider_font_size);
        seekBar.setProgress(fontSize);
        applyTextSize(fontSize);
        seekBar.setOnSeekBarChangeListener(new TextSizeSeekBarListener(this));

        // "b57" holds colon-separated indexes into the array from getStringResIds. The default
        // "1:2:3" yields three TabItems labelled from resources[1], resources[2] and resources[3],
        // with ids 1, 2 and 3. A part that does not parse as an int, or that falls outside the
        // array, throws.
        int[] resources = AppConstants.getStringResIds();
        String order = AppPrefs.getString(getActivity(), "b57", "1:2:3");
        // This branch runs only if AppPrefs returns null despite the non-null default. The order
        // row is then hidden, but only while getView() is non-null and the fragment is not being
        // removed.
        if (order == null) {
            if (getView() != null && !isRemoving()) {
                rootView.findViewById(R.id.parts_speech_layout_right).setVisibility(View.GONE);
            }
        } else {
            // Cleared before refilling, so a repeated loadSettings leaves exactly one entry per
            // stored item.
            resultOrder.clear();
            String[] items = order.split(":");
            Collections.addAll(resultOrder, items);
            ArrayList<TabItem> list = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                int id = Integer.parseInt(resultOrder.get(i));
                list.add(new TabItem(getString(resources[id]), id));
            }

            resultOrderList = (RecyclerView) rootView.findViewById(R.id.searching_result_order_rv);
            RecyclerView.LayoutManager manager = new
                    StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            resultOrderList.setLayoutManager(manager);
            resultOrderList.addOnItemTouchListener(new ResultOrderTouchListener(this));

            // The fragment is registered as the adapter's ReorderListener, whose three methods
            // this class implements below.
            adapter = new SearchOrderAdapter(list, getActivity(), this);

            resultOrderList.setAdapter(adapter);

            dragHelper = new DragReorderListener(resultOrderList, adapter);
            // allow to drag items over the RV
            dragHelper.setEnabled(true);
            // Registered as the RecyclerView's OnDragListener, so drags started in startItemDrag
            // are delivered to dragHelper.
            resultOrderList.setOnDragListener(dragHelper);
        }

        ((com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.cb_example)).setChecked(AppPrefs.getBoolean(getActivity(), "K15", true));
        loadMaxVerb();
        loadMaxNoun();
        loadMaxAdverb();
        loadMaxAdj();
        ((com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.cb_english)).setChecked(AppPrefs.getBoolean(getActivity(), "K22", true));

        ((com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.cb_derived)).setChecked(AppPrefs.getBoolean(getActivity(), "b60", true));
        ((com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.cb_derived_meaning)).setChecked(AppPrefs.getBoolean(getActivity(), "b61", false));

        loadSynonymToggle();
        loadAntonymToggle();
        loadGroupSynonym();
        loadGroupAntonym();
        loadMaxSynonym();
        loadMaxAntonym();
        loadSynonymAttached();
        loadAntonymAttached();

        ((com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.synonym_paragraph_style)).setChecked(AppPrefs.getBoolean(getActivity(), "k55", false));
        ((com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.synonym_list_style)).setChecked(!AppPrefs.getBoolean(getActivity(), "k55", false));
        loadAntonymStyle();
        loadBasicAdj();
        loadBasicAdverb();
        loadBasicNoun();
        loadBasicVerb();
        loadBasicRelevant();
        loadBasicRelevantToggle();
        ((TextView) rootView.findViewById(R.id.translation_title)).setText("Parts of Speech");
        ((TextView) rootView.findViewById(R.id.title_english)).setText("Details");


    }

    /**
     * Sets three pixel sizes from the shared DisplaySettings: settingScreenItemTitleSize for row
     * headings, settingScreenItemSmallSize for secondary lines, and
     * settingScreenItemDescriptionSize for values and time text. Each lookup assumes the id exists
     * in display_setting_fragment, or setTextSize throws a NullPointerException. The sizes are
     * read only when this method runs.
     */
    public void applyTextSizes() {
        TextView tv_auto_dark_mode = rootView.findViewById(R.id.tv_auto_dark_mode);
        TextView tv_auto_dark_mode_desc = rootView.findViewById(R.id.tv_auto_dark_mode_description);
        TextView d_start_time = rootView.findViewById(R.id.d_start_time);
        TextView d_end_time = rootView.findViewById(R.id.d_end_time);
        TextView d_to = rootView.findViewById(R.id.tv_to_text);

        // COMPLEX_UNIT_PX is used because the DisplaySettings values are applied as pixel sizes.
        tv_auto_dark_mode.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        tv_auto_dark_mode_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        d_start_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);
        d_end_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);
        d_to.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);

        TextView search_keyboard_startapp = rootView.findViewById(R.id.search_keyboard_startapp);
        TextView search_keyboard_startapp_description = rootView.findViewById(R.id.search_keyboard_startapp_description);
        TextView show_search_order = rootView.findViewById(R.id.show_search_order);
        TextView show_search_order_details = rootView.findViewById(R.id.show_search_order_details);

        search_keyboard_startapp.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        search_keyboard_startapp_description.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        show_search_order.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        show_search_order_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);


        TextView remove_animation_delay = rootView.findViewById(R.id.remove_animation_delay);
        TextView remove_animation_delay_description = rootView.findViewById(R.id.remove_animation_delay_description);
        TextView show_warning_dialog = rootView.findViewById(R.id.show_warning_dialog);
        TextView show_warning_dialog_desciption = rootView.findViewById(R.id.show_warning_dialog_desciption);

        remove_animation_delay.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        remove_animation_delay_description.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        show_warning_dialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        show_warning_dialog_desciption.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);

        TextView show_family_friend_add = rootView.findViewById(R.id.show_family_friend_add);
        TextView show_family_friend_add_description = rootView.findViewById(R.id.show_family_friend_add_description);
        TextView fixed_search_layout = rootView.findViewById(R.id.fixed_search_layout);
        TextView iconic_tab = rootView.findViewById(R.id.iconic_tab);

        show_family_friend_add.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        show_family_friend_add_description.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        fixed_search_layout.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        iconic_tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);

        TextView search_action_on_floating_button = rootView.findViewById(R.id.search_action_on_floating_button);
        TextView search_action_on_floating_button_description = rootView.findViewById(R.id.search_action_on_floating_button_description);

        search_action_on_floating_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        search_action_on_floating_button_description.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);

        TextView keep_screen_on = rootView.findViewById(R.id.keep_screen_on);
        TextView keep_screen_on_description = rootView.findViewById(R.id.keep_screen_on_description);

        keep_screen_on.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        keep_screen_on_description.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);

        TextView initial_home_screen = rootView.findViewById(R.id.initial_home_screen);
        TextView show_copied_text = rootView.findViewById(R.id.show_copied_text);
        TextView show_word_of_the_day = rootView.findViewById(R.id.show_word_of_the_day);
        TextView show_quote_of_day = rootView.findViewById(R.id.show_quote_of_day);
        TextView show_mcq_of_the_day = rootView.findViewById(R.id.show_mcq_of_the_day);
        TextView show_history_of_the_day = rootView.findViewById(R.id.show_history_of_the_day);

        initial_home_screen.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        show_copied_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        show_word_of_the_day.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        show_quote_of_day.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        show_mcq_of_the_day.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        show_history_of_the_day.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);

        TextView application_screen_rotation = rootView.findViewById(R.id.application_screen_rotation);
        TextView application_screen_rotation_default = rootView.findViewById(R.id.application_screen_rotation_default);
        TextView application_screen_rotation_portraint = rootView.findViewById(R.id.application_screen_rotation_portraint);
        TextView application_screen_rotation_landscape = rootView.findViewById(R.id.application_screen_rotation_landscape);
        TextView application_screen_rotation_description = rootView.findViewById(R.id.application_screen_rotation_description);

        application_screen_rotation.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        application_screen_rotation_default.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        application_screen_rotation_portraint.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        application_screen_rotation_landscape.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        application_screen_rotation_description.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);

        TextView translation_title = rootView.findViewById(R.id.translation_title);
        TextView max_verb_text = rootView.findViewById(R.id.max_verb_text);
        TextView tv_basic_verb = rootView.findViewById(R.id.tv_basic_verb);
        TextView noun_text = rootView.findViewById(R.id.noun_text);
        TextView tv_basic_noun = rootView.findViewById(R.id.tv_basic_noun);
        TextView adjective_text = rootView.findViewById(R.id.adjective_text);
        TextView tv_basic_adj = rootView.findViewById(R.id.tv_basic_adj);
        TextView adverb_text = rootView.findViewById(R.id.adverb_text);
        TextView tv_basic_adverb = rootView.findViewById(R.id.tv_basic_adverb);
        TextView relevant_text = rootView.findViewById(R.id.relevant_text);
        TextView tv_basic_relevant = rootView.findViewById(R.id.tv_basic_relevant);

        translation_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        max_verb_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        tv_basic_verb.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);
        noun_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        tv_basic_noun.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);
        adjective_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        tv_basic_adj.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);
        adverb_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        tv_basic_adverb.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);
        relevant_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        tv_basic_relevant.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);

        TextView title_english = rootView.findViewById(R.id.title_english);
        TextView show_example = rootView.findViewById(R.id.show_example);
        TextView english_max_verb_text = rootView.findViewById(R.id.english_max_verb_text);
        TextView max_verb = rootView.findViewById(R.id.max_verb);
        TextView english_noun_text = rootView.findViewById(R.id.english_noun_text);
        TextView max_noun = rootView.findViewById(R.id.max_noun);
        TextView english_adjective_text = rootView.findViewById(R.id.english_adjective_text);
        TextView max_adj = rootView.findViewById(R.id.max_adj);
        TextView english_adverb_text = rootView.findViewById(R.id.english_adverb_text);
        TextView max_adverb = rootView.findViewById(R.id.max_adverb);

        title_english.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        show_example.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        english_max_verb_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        max_verb.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);
        english_noun_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        max_noun.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);
        english_adjective_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        max_adj.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);
        english_adverb_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        max_adverb.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);

        TextView tv_synonym = rootView.findViewById(R.id.tv_synonym);
        TextView tv_group_synonym = rootView.findViewById(R.id.tv_group_synonym);


        tv_synonym.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        tv_group_synonym.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);

        TextView max_word_text = rootView.findViewById(R.id.max_word_text);
        TextView max_synonym = rootView.findViewById(R.id.max_synonym);
        TextView attched_meaning = rootView.findViewById(R.id.attched_meaning);
        TextView list_view_style = rootView.findViewById(R.id.list_view_style);
        TextView paragraph_view_style = rootView.findViewById(R.id.paragraph_view_style);

        max_word_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        max_synonym.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);
        attched_meaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        list_view_style.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        paragraph_view_style.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);

        TextView tv_antonym = rootView.findViewById(R.id.tv_antonym);
        TextView tv_group_antonym = rootView.findViewById(R.id.tv_group_antonym);

        TextView max_antonym_word = rootView.findViewById(R.id.max_antonym_word);
        TextView max_antonym = rootView.findViewById(R.id.max_antonym);
        TextView attached_antonym = rootView.findViewById(R.id.attached_antonym);
        TextView tv_antonym_list_style = rootView.findViewById(R.id.tv_antonym_list_style);
        TextView tv_antonym_paragraph_style = rootView.findViewById(R.id.tv_antonym_paragraph_style);

        tv_antonym.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        tv_group_antonym.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);

        max_antonym_word.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        max_antonym.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);
        attached_antonym.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        tv_antonym_list_style.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);
        tv_antonym_paragraph_style.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSmallSize);

    }

    /**
     * Checks cb_group_synonym from "b59" (default true) and sets syn_layout to VISIBLE when it is
     * true, GONE otherwise. The visibility matches the stored value only at load time.
     */
    public void loadGroupSynonym() {

        boolean groupSynonym = AppPrefs.getBoolean(getActivity(), "b59", true);
        ((com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.cb_group_synonym)).setChecked(groupSynonym);
        if (groupSynonym == true) {
            rootView.findViewById(R.id.syn_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.syn_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as loadGroupSynonym, using "b58" to drive cb_group_antonym and the visibility
     * of antonym_layout.
     */
    public void loadGroupAntonym() {

        boolean groupAntonym = AppPrefs.getBoolean(getActivity(), "b58", true);
        ((com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.cb_group_antonym)).setChecked(groupAntonym);

        if (groupAntonym == true) {
            rootView.findViewById(R.id.antonym_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.antonym_layout).setVisibility(View.GONE);
        }
    }

    /**
     * A stored count above zero is shown as its number, and zero or a negative count as "All". For
     * example, the default 5 shows "5" and 0 shows "All".
     */
    public void loadMaxAdverb() {
        int maxAdverb = AppPrefs.getInt(getActivity(), "K20", 5);
        String value = (maxAdverb > 0 ? maxAdverb + "" : "All");
        ((TextView) rootView.findViewById(R.id.max_adverb)).setText(value);
    }

    /**
     * Same rule as loadMaxAdverb, with key "K21" and default 5.
     */
    public void loadMaxAdj() {
        int maxAdj = AppPrefs.getInt(getActivity(), "K21", 5);
        String value = (maxAdj > 0 ? maxAdj + "" : "All");
        ((TextView) rootView.findViewById(R.id.max_adj)).setText(value);
    }

    /**
     * Same rule, with key "K19" and default 5.
     */
    public void loadMaxVerb() {
        int maxVerb = AppPrefs.getInt(getActivity(), "K19", 5);
        String value = (maxVerb > 0 ? maxVerb + "" : "All");
        ((TextView) rootView.findViewById(R.id.max_verb)).setText(value);

    }

    /**
     * Same rule, with key "K18" and default 5.
     */
    public void loadMaxNoun() {
        int maxNoun = AppPrefs.getInt(getActivity(), "K18", 5);
        String value = (maxNoun > 0 ? maxNoun + "" : "All");
        ((TextView) rootView.findViewById(R.id.max_noun)).setText(value);
    }

    /**
     * Reads "K17" with default true; the cast to the material CompoundButton throws if the view is
     * another type.
     */
    public void loadAntonymToggle() {
        boolean antonym = AppPrefs.getBoolean(getActivity(), "K17", true);
        ((com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.cb_antonym)).setChecked(antonym);

    }

    /**
     * Reads "K16" with default true into cb_synonym.
     */
    public void loadSynonymToggle() {
        boolean synonym = AppPrefs.getBoolean(getActivity(), "K16", true);
        ((com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.cb_synonym)).setChecked(synonym);
    }

    /**
     * Same count-or-"All" rule, but with default 8, so an unset "k32" shows "8".
     */
    public void loadMaxSynonym() {
        int maxSynonym = AppPrefs.getInt(getActivity(), "k32", 8);
        String value = (maxSynonym > 0 ? maxSynonym + "" : "All");
        ((TextView) rootView.findViewById(R.id.max_synonym)).setText(value);
    }

    /**
     * Same rule, with key "k33" and default 8.
     */
    public void loadMaxAntonym() {
        int maxAntonym = AppPrefs.getInt(getActivity(), "k33", 8);
        String value = (maxAntonym > 0 ? maxAntonym + "" : "All");
        ((TextView) rootView.findViewById(R.id.max_antonym)).setText(value);
    }

    /**
     * Reads "k54" with default true; the view must be the material CheckBox for the cast to
     * succeed.
     */
    public void loadSynonymAttached() {
        boolean checked = AppPrefs.getBoolean(getActivity(), "k54", true);
        ((CheckBox) rootView.findViewById(R.id.cb_synonym_attached)).setChecked(checked);
    }

    /**
     * Reads "k53" with default true into cb_antonym_attached.
     */
    public void loadAntonymAttached() {
        boolean checked = AppPrefs.getBoolean(getActivity(), "k53", true);
        ((CheckBox) rootView.findViewById(R.id.cb_antonym_attached)).setChecked(checked);
    }

    /**
     * Throws a NullPointerException if id is not present in rootView.
     */
    public void setTimeText(int id, String text) {
        TextView textView = rootView.findViewById(id);
        textView.setText(text);
    }

    /**
     * Count-or-"All" rule with key "a31" and default 5, shown in tv_basic_relevant.
     */
    public void loadBasicRelevant() {
        int max = AppPrefs.getInt(getActivity(), "a31", 5);
        String value = (max > 0 ? max + "" : "All");
        ((TextView) rootView.findViewById(R.id.tv_basic_relevant)).setText(value);

    }

    /**
     * Reads "a32" with default true into cb_basic_relevant.
     */
    public void loadBasicRelevantToggle() {
        boolean relevant = AppPrefs.getBoolean(getActivity(), "a32", true);
        ((com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.cb_basic_relevant)).setChecked(relevant);
    }

    /**
     * Count-or-"All" rule with key "a30" and default 5.
     */
    public void loadBasicAdverb() {
        int max = AppPrefs.getInt(getActivity(), "a30", 5);
        String value = (max > 0 ? max + "" : "All");
        ((TextView) rootView.findViewById(R.id.tv_basic_adverb)).setText(value);

    }

    /**
     * Count-or-"All" rule with key "a29" and default 5.
     */
    public void loadBasicAdj() {
        int max = AppPrefs.getInt(getActivity(), "a29", 5);
        String value = (max > 0 ? max + "" : "All");
        ((TextView) rootView.findViewById(R.id.tv_basic_adj)).setText(value);

    }

    /**
     * Count-or-"All" rule with key "a27" and default 5.
     */
    public void loadBasicNoun() {
        int max = AppPrefs.getInt(getActivity(), "a27", 5);
        String value = (max > 0 ? max + "" : "All");
        ((TextView) rootView.findViewById(R.id.tv_basic_noun)).setText(value);

    }

    /**
     * Count-or-"All" rule with key "a28" and default 5.
     */
    public void loadBasicVerb() {
        int max = AppPrefs.getInt(getActivity(), "a28", 5);
        String value = (max > 0 ? max + "" : "All");
        ((TextView) rootView.findViewById(R.id.tv_basic_verb)).setText(value);
    }

    /**
     * Uses the same key "a34" and default as loadSettings uses for this checkbox, but casts
     * directly, so it throws instead of skipping when the view is missing.
     */
    public void loadSearchOrderToggle() {
        boolean order = AppPrefs.getBoolean(getActivity(), "a34", false);
        ((CheckBox) rootView.findViewById(R.id.cb_search_result_order)).setChecked(order);
    }

    /**
     * "k56" drives two buttons as a pair: paragraph is checked when it is true, list when it is
     * false. This matches how loadSettings drives the synonym pair from "k55".
     */
    public void loadAntonymStyle() {

        ((com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.antonym_paragraph_style)).setChecked(AppPrefs.getBoolean(getActivity(), "k56", false));
        ((com.rey.material.widget.CompoundButton) rootView.findViewById(R.id.antonym_list_style)).setChecked(!AppPrefs.getBoolean(getActivity(), "k56", false));
    }

    /**
     * Uses the same key "a37" and default as loadSettings uses for cb_custom_animation.
     */
    public void loadCustomAnimationToggle() {
        boolean animation = AppPrefs.getBoolean(getActivity(), "a37", false);
        ((CheckBox) rootView.findViewById(R.id.cb_custom_animation)).setChecked(animation);
    }


    /**
     * toggle is the current state, and the stored and shown value is its negation, so passing true
     * writes false under key and unchecks the box. The preference is written before setChecked, so
     * any change listener fired by setChecked already finds the new value stored.
     */
    public void toggleSetting(boolean toggle, int checkBoxId, String key) {
        boolean checked = !toggle;
        AppPrefs.putBoolean(getActivity(), key, checked);
        ((CompoundButton) rootView.findViewById(checkBoxId)).setChecked(checked);
    }

    /**
     * Stores value under "k37" before applyScreenRotation updates the buttons, so the stored and
     * shown choice agree; value must be 0 to 2.
     */
    public void setScreenRotation(int value) {
        AppPrefs.putInt(getActivity(), "k37", value);
        applyScreenRotation(value);
    }

    /**
     * start drag over RV
     */
    @Override
    public void startItemDrag(View view, TabItem item) {
        // The item and its id become the drag's local state, which drag listeners read back
        // through DragEvent.getLocalState.
        DragItemData data = new DragItemData(item, item.getId());

        // Subtracting the view's position in its parent turns dragOffset into a point inside the
        // view, when dragOffset is given in the parent's coordinates. For example, dragOffset
        // (120, 40) with the view at x 100 and y 0 gives (20, 40).
        View.DragShadowBuilder builder =
                new TabDragShadow(view, new Point((int) (dragOffset.x - view.getX()), (int) (dragOffset.y - view.getY())));
        builder.onProvideShadowMetrics(new Point(), new Point());
        // With null ClipData and flags 0, the drag carries no clip content and has no global flag,
        // so only the local state describes the item.
        view.startDrag(null, builder, data, 0);
    }

    @Override
    public void onItemMoved(int toPosition, int fromPosition) {
        resultOrder.add(toPosition, resultOrder.remove(fromPosition));
        StringBuilder builder = new StringBuilder();

        // Every entry except the last is followed by a colon. The final append reads index size
        // minus one, so the list must hold at least one entry.
        for (int i = 0; i < resultOrder.size() - 1; i++) {
            builder.append(resultOrder.get(i));
            builder.append(":");

        }
        builder.append(resultOrder.get(resultOrder.size() - 1));
        AppPrefs.putString(getActivity(), "b57", builder.toString());
    }

    @Override
    public void onItemRemoved(int position) {
    }

    /**
     * Does the same posting as onCreateView does for the "layout_id" extra, but can be called at
     * any later time; rootView must already be inflated.
     */
    public void scrollToLayout(int layoutId) {
        final View scroller = rootView.findViewById(R.id.scroller);
        scroller.post(new ScrollToLayoutTask(this, layoutId, scroller));
    }
}
