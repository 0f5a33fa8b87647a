/*
 * Builds and drives the settings screen for background features: it inflates one layout, sizes its
 * labels from DisplaySettings, and seeds checkboxes, four-way radio groups, a transparency slider
 * and collapsible sections from AppPrefs keys. Change handlers write the chosen value back to the
 * same key and then redraw the affected widget through selectRadioOption or togglePref. The
 * inflated root is cached in layoutView and reused across view recreations, and SectionScroller
 * looks targets up in it to scroll to a section named by an intent extra. Reminder edits are
 * forwarded to reminderStore after a duplicate-time check.
 */
package app.settings;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.rey.material.widget.Slider;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.DisplaySettings;
import com.solrivo.android.main.utility.Util;

import app.adapter.ReminderStore;

/**
 * Must be hosted by ActivitySettings, because onCreateView casts getActivity() to it and registers
 * itself as the current fragment.
 */
public class BackgroundFeaturesFragment extends Fragment {


    /**
     * Root of the inflated layout, kept so onCreateView can return it again; package-visible
     * because SectionScroller searches it for section views. It is null until the first successful
     * inflation, and the helpers that call findViewById on it assume it is set.
     */
    View layoutView;

    /**
     * Loaded in setupViews and used only when setViewVisible is asked to animate; both stay null
     * until setupViews reaches them.
     */
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Supplies the pixel text sizes for titles and descriptions; fetched in onCreate so it is
     * ready before onCreateView applies them.
     */
    DisplaySettings textSizes;

    /**
     * Target of the reminder add and remove methods, which dereference it directly, so it must be
     * assigned before any of them runs.
     */
    ReminderStore reminderStore;

    /**
     * Start as dp counts and are overwritten in place with pixel values by onCreateView, so after
     * the first view build they hold pixels.
     */
    int gapSmall = 6;
    int gapTiny = 1;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment after a
     * configuration change or process restart.
     */
    public BackgroundFeaturesFragment() {

    }

    /**
     * Sets a checkbox from a stored boolean, passing defVal as the default; a view missing from
     * the layout is skipped, so absent ids cause no error here.
     */
    private void setPrefCheckbox(int resId, String key, boolean defVal){
        CompoundButton cb = (CompoundButton)layoutView.findViewById(resId);
        if(cb == null){
            return;
        }
        boolean checked = AppPrefs.getBoolean(getActivity(),key,defVal);
        cb.setChecked(checked);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here rather than in onCreateView because its sizes must exist before any label
        // is scaled.
        textSizes = DisplaySettings.getInstance(getActivity());

    }

    /**
     * Unlike setPrefCheckbox, this casts to the material library's CompoundButton and has no null
     * check, so resId must exist in the layout and be that widget type.
     */
    public void setCompoundChecked(int resId, boolean isChecked){
        com.rey.material.widget.CompoundButton cb = (com.rey.material.widget.CompoundButton)layoutView.findViewById(resId);
        cb.setChecked(isChecked);

    }


    /**
     * Registration with ActivitySettings happens before the early return, so even a reused view
     * leaves the activity pointing at this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((ActivitySettings)getActivity()).setCurrentFragment(this);

        // The view is built once and reused. onDestroyView detaches it from its old parent so it can be added
        // to a new container; Android throws if a view that still has a parent is added again.
        if(layoutView != null){
            return layoutView;
        }

        // Reached only when no cached view was returned, which keeps the in-place dp-to-pixel
        // conversion from running again on an ordinary recreation.
        gapSmall = Util.dpToPx(getResources(),gapSmall);
        gapTiny = Util.dpToPx(getResources(),gapTiny);

        try {
            // attachToRoot is false so the fragment manager attaches the view; on an inflation
            // error null is returned, the fragment shows no view and layoutView stays null, so the
            // next onCreateView tries again.
            layoutView = inflater.inflate(R.layout.background_features_fragment, container, false);
        }catch (Exception e){
            return null;
        }

        // setupViews runs before the label sizing below; both depend on layoutView having just
        // been set.
        setupViews();

        // Titles use settingScreenItemTitleSize and option or hint labels use
        // settingScreenDescriptionSize, applied with COMPLEX_UNIT_PX so the values are taken as
        // raw pixels. None of these lookups is null-checked, so each id must exist in
        // background_features_fragment.
        TextView title = (TextView)layoutView.findViewById(R.id.background_feature_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);

        TextView tvHint;
        TextView keepRunningTitle = (TextView)layoutView.findViewById(R.id.keep_running_app_by_notification);
        tvHint = (TextView)layoutView.findViewById(R.id.keep_running_hint);
        TextView showFloatingIconTitle = (TextView)layoutView.findViewById(R.id.show_floating_icon);
        TextView floatingExpandableTv7 = (TextView)layoutView.findViewById(R.id.floatingexpandable_top7);
        keepRunningTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);
        tvHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);
        showFloatingIconTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);
        floatingExpandableTv7.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);

        TextView openWithCopied = (TextView)layoutView.findViewById(R.id.open_with_copied_text);
        TextView quickRemover = (TextView)layoutView.findViewById(R.id.quick_remover_icon);
        TextView floatingIconAction  = (TextView)layoutView.findViewById(R.id.floating_icon_action);
        TextView floatingIconActionApplciation  = (TextView)layoutView.findViewById(R.id.floating_icon_action_application);
        TextView floatingIconActionWindow  = (TextView)layoutView.findViewById(R.id.floating_icon_action_window);
        TextView transparencyTv = (TextView)layoutView.findViewById(R.id.transparency);
        openWithCopied.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);
        quickRemover.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);
        floatingIconAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);
        floatingIconActionApplciation.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);
        floatingIconActionWindow.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);
        transparencyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);


        TextView tv = (TextView)layoutView.findViewById(R.id.tv_inapp_description);
        TextView kbAlways = (TextView)layoutView.findViewById(R.id.launch_with_keyboard_always);
        TextView kbNever = (TextView)layoutView.findViewById(R.id.launch_with_keyboard_never);
        TextView noCopyText = (TextView)layoutView.findViewById(R.id.launch_with_no_copy_text);
        TextView moveTv = (TextView)layoutView.findViewById(R.id.move_on_touch);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);
        kbAlways.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);
        kbNever.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);
        noCopyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);
        moveTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);


        TextView instantScanText = (TextView)layoutView.findViewById(R.id.instant_scanning_text);
        TextView copySelectedTv = (TextView)layoutView.findViewById(R.id.tv_instant_copy_action);
        TextView iConWindow = (TextView)layoutView.findViewById(R.id.instant_copy_action_windows);
        TextView iConApplication = (TextView)layoutView.findViewById(R.id.instant_copy_action_application);
        TextView iConNotification = (TextView)layoutView.findViewById(R.id.instant_copy_action_notification);
        instantScanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);
        copySelectedTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);
        iConWindow.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);
        iConApplication.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);
        iConNotification.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);

        TextView reactTv = (TextView)layoutView.findViewById(R.id.react_on_singleWord);
        TextView hideTv = (TextView)layoutView.findViewById(R.id.hide_window_while_start_reading);
        TextView history = (TextView)layoutView.findViewById(R.id.single_word_history);
        TextView paragraphHistory = (TextView)layoutView.findViewById(R.id.paragraph_word_to_history);
        TextView expandableTv = (TextView)layoutView.findViewById(R.id.expandable_top7);
        reactTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);
        hideTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);
        history.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);
        paragraphHistory.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);
        expandableTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);

        TextView positionTv = (TextView)layoutView.findViewById(R.id.tv_instant_window_position);
        TextView posBottom = (TextView)layoutView.findViewById(R.id.instant_window_position_bottom);
        TextView posCenter = (TextView)layoutView.findViewById(R.id.instant_window_position_center);
        TextView posTop = (TextView)layoutView.findViewById(R.id.instant_window_position_top);
        positionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);
        posBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);
        posCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);
        posTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);

        TextView tvShareTxt = (TextView) layoutView.findViewById(R.id.tv_share_text_action);
        TextView apptv = (TextView) layoutView.findViewById(R.id.share_text_action_application);
        TextView ntf = (TextView) layoutView.findViewById(R.id.share_text_action_notification);
        TextView windows = (TextView) layoutView.findViewById(R.id.share_text_action_window);
        tvShareTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);
        apptv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);
        ntf.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);
        windows.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);


        TextView wordOfTheDayTv = (TextView) layoutView.findViewById(R.id.word_of_the_day_setting);
        TextView wordOfTheDayDescription = (TextView) layoutView.findViewById(R.id.word_of_the_day_setting_description);
        wordOfTheDayTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);
        wordOfTheDayDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);

        TextView showIndicator = (TextView)layoutView.findViewById(R.id.show_disable_indicatpr);
        showIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);
        TextView favorite = (TextView)layoutView.findViewById(R.id.word_of_day_from_favorite);
        TextView gre = (TextView)layoutView.findViewById(R.id.word_of_day_from_gre);
        TextView toefl = (TextView)layoutView.findViewById(R.id.word_of_day_from_toefl);
        TextView historyWOD = (TextView)layoutView.findViewById(R.id.word_of_day_from_history);
        favorite.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);
        gre.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);
        toefl.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);
        historyWOD.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);

        TextView wordListOnNotification = (TextView)layoutView.findViewById(R.id.show_application_on_notification);
        TextView cb_notification_details = (TextView)layoutView.findViewById(R.id.cb_notification_details);
        wordListOnNotification.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);
        cb_notification_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);

        TextView backupTitle = (TextView) layoutView.findViewById(R.id.backup_in_sd_card);
        TextView googleDrive = (TextView) layoutView.findViewById(R.id.backup_in_sd_card_google_drive);
        TextView dropBox = (TextView) layoutView.findViewById(R.id.backup_in_sd_card_drop_box);
        TextView sdcard = (TextView) layoutView.findViewById(R.id.backup_in_sd_card_sdcard);
        backupTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenItemTitleSize);
        googleDrive.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);
        dropBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);
        sdcard.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);

        TextView autoBackupSchedule = (TextView) layoutView.findViewById(R.id.auto_backup_schedule);
        autoBackupSchedule.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.settingScreenDescriptionSize);


        // The hosting activity's intent may name a section to open at; -1, the default when the
        // extra is missing, skips scrolling altogether.
        int layoutId = getActivity().getIntent().getIntExtra("layout_id", -1);

        if(layoutId != -1){
            // Besides scrolling, this value also clears a notification; SectionScroller sends both
            // 36 and 37 to the word-of-day section.
            if(layoutId == 36){
                NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(3);
            }

            final View sv = layoutView.findViewById(R.id.scroller);
            // Posting defers the scroll until the scroller has been laid out, so section positions
            // are known when SectionScroller runs.
            sv.post(new SectionScroller(this, layoutId, sv));


        }


         // Returned while any posted scroll is still pending; the scroll runs later on the main
         // thread.
         return layoutView;





    }

    /**
     * Same deferred scroll as in onCreateView, for callers that switch sections after the view
     * exists; layoutView must already be built.
     */
    public void scrollToSection(int layoutId){
        final View sv = layoutView.findViewById(R.id.scroller);
        sv.post(new SectionScroller(this, layoutId, sv));
    }


    /**
     * Reminder removals delegate straight to reminderStore with no bounds or existence checks
     * here.
     */
    public void removeReminderAt(int index){
        reminderStore.removeAt(index);

    }
    public void removeReminderById(int id){
        reminderStore.removeById(id);
    }

    /**
     * Adds a time under an explicit id unless reminderStore already holds that exact time string;
     * a duplicate only raises a toast, its time converted from the 24-hour pattern HH:mm to the
     * 12-hour pattern hh:mm aa.
     */
    public void addReminderForId(int id, String fullTimeString){

        if(reminderStore.hasTime(fullTimeString)){
            Toast.makeText(getContext(), "This " + Util.convertTimeFormat(fullTimeString, "HH:mm", "hh:mm aa" )+ " is already added ", Toast.LENGTH_SHORT).show();
        }else {
            reminderStore.addTimeForId(id, fullTimeString);

        }
    }
    /**
     * Same duplicate guard as addReminderForId, but reminderStore picks the slot and receives
     * isNew unchanged.
     */
    public void addReminder(String fullTimeString, boolean isNew){

        if(reminderStore.hasTime(fullTimeString)){
            Toast.makeText(getContext(), "This " + Util.convertTimeFormat(fullTimeString, "HH:mm", "hh:mm aa" )+ " is already added ", Toast.LENGTH_SHORT).show();
        }else {
            reminderStore.addTime(fullTimeString, isNew);

        }
    }

    /**
     * Reads the stored settings into the widgets; onCreateView calls it once per newly inflated
     * view.
     */
    public void setupViews(){

        final View scanningLayout = layoutView.findViewById(R.id.layout_instant_scanning);
        if(scanningLayout != null){
            TextView scanningHTextView = (TextView)scanningLayout.findViewById(R.id.instant_scanning_text);

            String headline = "Enable Copy Text";

            scanningHTextView.setText(headline);


            // The scanning section's inner parent_layout starts expanded only while k67 is true,
            // the key that also seeds cb_instant_scanning further down, so checkbox and section
            // start in agreement; no animation is used at build time.
            int scanningVisibility = AppPrefs.getBoolean(getActivity(), "k67", false) ? View.VISIBLE : View.GONE;
            View scanningView =  layoutView.findViewById(R.id.layout_instant_scanning);
            if(scanningView != null){

                scanningView = scanningView.findViewById(R.id.parent_layout);
                setViewVisible(scanningVisibility == View.VISIBLE, false, scanningView);
            }

        }

        // Loaded after the scanning section was sized, which works only because that call passes
        // isAnimation false and never touches these still-null fields.
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.show);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.hide);

        setPrefCheckbox(R.id.cb_word_of_day, "k46", true);
        setPrefCheckbox(R.id.cb_keep_running, "b13", true);

        // Transparency from a1, default 50, is applied both to the indicator preview and to the
        // slider so they agree before SliderListener receives any moves; setValue's false skips
        // the slider animation.
        int alpha = AppPrefs.getInt(getActivity(), "a1", 50);
        ImageView indicator = (ImageView)layoutView.findViewById(R.id.image_indicator);
        Util.setIndicatorAlpha(getActivity(), indicator, alpha);
        final Slider slider = (Slider) layoutView.findViewById(R.id.slider);
        slider.setValue(alpha, false);
        slider.setOnPositionChangeListener(new SliderListener(this));

        // Each radio group stores an option index that selectRadioOption needs to be 0 to 3, or it
        // throws; the word-of-day source b36 defaults to index 2, the other groups to 0.
        int selectedIconAction = AppPrefs.getInt(getActivity(), "k110", 0);
        View floatingRadioLayout = layoutView.findViewById(R.id.layout_floating_icon);
        selectRadioOption(selectedIconAction, floatingRadioLayout);

        int selectedKbAction = AppPrefs.getInt(getActivity(), "b40", 0);
        floatingRadioLayout = layoutView.findViewById(R.id.layout_floating_keyboard);
        selectRadioOption(selectedKbAction, floatingRadioLayout);


        setPrefCheckbox(R.id.cb_floating_icon, "k108", false);
        setPrefCheckbox(R.id.cb_removal_icon, "k109", false);
        setPrefCheckbox(R.id.cb_open_with_copied, "b33", true);
        setPrefCheckbox(R.id.cb_touch_move, "k111", true);

        int selectedInstantCopy = AppPrefs.getInt(getActivity(), "a19", 0);
        View instantScanLayout = layoutView.findViewById(R.id.instant_copy_action);
        selectRadioOption(selectedInstantCopy, instantScanLayout);

        int selectedWindowPosition = AppPrefs.getInt(getActivity(), "k71", 0);
        instantScanLayout = layoutView.findViewById(R.id.instant_window_position);
        selectRadioOption(selectedWindowPosition, instantScanLayout);

        int selectedShare = AppPrefs.getInt(getActivity(), "b42", 0);
        instantScanLayout = layoutView.findViewById(R.id.share_text_action);
        selectRadioOption(selectedShare, instantScanLayout);

        int selectedWOD = AppPrefs.getInt(getActivity(), "b36", 2);
        instantScanLayout = layoutView.findViewById(R.id.word_of_day_source);
        selectRadioOption(selectedWOD, instantScanLayout);

        TextView tvDescription = (TextView)layoutView.findViewById(R.id.keep_running_hint);
        String hint = "If floating icon or Copy Text features stop working please check this option.\n\n" +
                "It will show a notification."  + "For some device background features may not run smoothly without a foreground notificaiton.\n\n" +
                "To hide the notification go to app settings and uncheck 'Background Features' notification.";
        tvDescription.setText(hint);




        setPrefCheckbox(R.id.cb_instant_scanning, "k67", false);
        setPrefCheckbox(R.id.cb_single_word, "k70", false);
        setPrefCheckbox(R.id.cb_touch_outside, "k68", true);
        setPrefCheckbox(R.id.cb_save_history, "k79", true);
        setPrefCheckbox(R.id.cb_save_paragraph_history, "k86", false);

        // The floating-icon options start expanded only while k108 is true, the key that also
        // seeds cb_floating_icon above.
        int visibility = AppPrefs.getBoolean(getActivity(), "k108", false)?View.VISIBLE:View.GONE;

        View floatingIconLayout =  layoutView.findViewById(R.id.layout_floating_icon);
        View floatingParentLayout = floatingIconLayout.findViewById(R.id.parent_layout);
        setViewVisible(visibility == View.VISIBLE, false, floatingParentLayout);

        setPrefCheckbox(R.id.cb_disable_indicator, "k94", true);

        setPrefCheckbox(R.id.cb_notification, "k38", false);

        setPrefCheckbox(R.id.cb_auto_backup_sdcard, "b5", false);
        setPrefCheckbox(R.id.cb_auto_backup_dropbox, "b46", false);
        setPrefCheckbox(R.id.cb_auto_backup_google_drive, "b48", false);
        // b49 indexes the three schedule labels, so setBackupSchedule needs it within 0 to 2.
        int scheduleIndex = AppPrefs.getInt(getActivity(), "b49", 0);
        setBackupSchedule(scheduleIndex);




        if(layoutView != null){




            // The list gets its layout manager here on the UI thread before ReminderLoader starts
            // on a new thread with the RecyclerView.
            RecyclerView wordListRV = (RecyclerView) layoutView.findViewById(R.id.word_of_day_setting_rv);
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            wordListRV.setLayoutManager(llm);
            new Thread(new ReminderLoader(this, wordListRV)).start();



        }

    }

    /**
     * Index 0 shows daily, 1 weekly and 2 monthly; any other index throws
     * ArrayIndexOutOfBoundsException, while a missing TextView is skipped.
     */
    public void setBackupSchedule(int scheduleIndex) {
        final CharSequence[] timeOptions = new CharSequence[]{"Schedule - Daily", "Schedule - Weekly", "Schedule - Monthly"};
        TextView backupSchedule = (TextView) layoutView.findViewById(R.id.auto_backup_schedule);
        if (backupSchedule != null) {
            backupSchedule.setText(timeOptions[scheduleIndex]);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {



    }

    /**
     * Returns early when the view already has the requested state, so repeated calls do not
     * restart animations. Showing sets VISIBLE before animating so the animation is drawn; hiding
     * with animation leaves the view visible until the hide animation ends.
     */
    public void setViewVisible(boolean visible, boolean isAnimation, final View view){

        if(visible){

            if(view.getVisibility() == View.VISIBLE){
                return;
            }
            view.setVisibility(View.VISIBLE);
            if(isAnimation){
                view.startAnimation(showAnimation);
            }
        }else {
            if(view.getVisibility() == View.GONE){
                return;
            }
            if(isAnimation){
                view.startAnimation(hideAnimation);
                // The shared hideAnimation gets a new listener on each call, replacing any earlier
                // one, so only the most recently hidden view is set to GONE when the animation
                // ends.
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
            }else {

                view.setVisibility(View.GONE);
            }
        }

    }

    public void onFloatingIconSelected(int selectedId){

        // The choice is stored before the group is redrawn, so preference and checked button
        // agree.
        AppPrefs.putInt(getActivity(), "k110", selectedId);
        View view = layoutView.findViewById(R.id.layout_floating_icon);
        selectRadioOption(selectedId, view);

    }

    public void onFloatingKeyboardSelected(int selectedId){

        AppPrefs.putInt(getActivity(), "b40", selectedId);
        // The keyboard group is searched for inside layout_floating_icon, so it must sit within
        // that section of the layout or the next lookup fails.
        View view = layoutView.findViewById(R.id.layout_floating_icon);
        view = view.findViewById(R.id.layout_floating_keyboard);
        selectRadioOption(selectedId, view);
    }


    public void onSelectedK71(int selectedId, View fromRadio){
        AppPrefs.putInt(getActivity(), "k71", selectedId);
        // fromRadio is the tapped option; its grandparent is taken as the group container holding
        // rb_1 to rb_4, so each option must be nested exactly two levels below that container.
        fromRadio = (View)fromRadio.getParent().getParent();
        selectRadioOption(selectedId, fromRadio);
    }

    public void onSelectedB42(int selectedId, View fromRadio){

        AppPrefs.putInt(getActivity(), "b42", selectedId);
        // Same grandparent lookup as onSelectedK71, for the group stored under b42.
        fromRadio = (View)fromRadio.getParent().getParent();
        selectRadioOption(selectedId, fromRadio);

    }


    public void onWordOfDaySourceSelected(int selectedId){
        AppPrefs.putInt(getActivity(), "b36", selectedId);
        // Redrawn through the fixed word_of_day_source id rather than the tapped view.
        View view = layoutView.findViewById(R.id.word_of_day_source);
        selectRadioOption(selectedId, view);
    }

    public void onRadioOneSelected(int selectedId, View fromRadio){
        AppPrefs.putInt(getActivity(), "a19", selectedId);

        // Same grandparent lookup as onSelectedK71, for the group stored under a19.
        fromRadio = (View)fromRadio.getParent().getParent();
        selectRadioOption(selectedId, fromRadio);
    }


    // Checks the option at selectedId among the four buttons rb_1..rb_4 of the group
    public void selectRadioOption(int selectedId, View containerView){


        CompoundButton[] radioButtons = new CompoundButton[4];
        try {
            radioButtons[0] = (CompoundButton)containerView.findViewById(R.id.rb_1);
            radioButtons[1] = (CompoundButton)containerView.findViewById(R.id.rb_2);
            radioButtons[2] = (CompoundButton)containerView.findViewById(R.id.rb_3);
            radioButtons[3] = (CompoundButton)containerView.findViewById(R.id.rb_4);
        }catch (Exception e){
            // A lookup failure is only printed, leaving the remaining slots null.
            e.printStackTrace();
        }
        boolean[] checks = new boolean[4];
        // Exactly one entry becomes true, and selectedId outside 0 to 3 throws here. Example:
        // selectedId 2 gives false, false, true, false, which checks rb_3 and unchecks the rest.
        checks[selectedId] = true;


        // Buttons are set and invalidated in order; the first failure, such as a missing button,
        // stops the loop, so later buttons keep their old state.
        for(int i=0;i<checks.length;i++){
            try{
                radioButtons[i].setChecked(checks[i]);
                radioButtons[i].invalidate();

            }catch (Exception e){
                break;
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * checked is the state before the tap; its inverse is saved under key and pushed to the
     * checkbox. Example: checked true stores false and unchecks resId, which is not null-checked.
     */
    public void togglePref(boolean checked, int resId, String key) {

        checked = !checked;
        AppPrefs.putBoolean(getActivity(), key, checked);
        CompoundButton cb = (CompoundButton)layoutView.findViewById(resId);
        cb.setChecked(checked);
    }


    @Override
    public void onDestroyView() {
        // super runs first; the cached root is then detached from its container so the next
        // onCreateView can hand it to a new one. A null layoutView or a view that has no parent
        // ends the method early, and a failed removal is only printed.
        super.onDestroyView();
        if(layoutView == null){
            return;
        }
        ViewParent parent = layoutView.getParent();
        if (parent == null) {
            return;
        }
        try {
            ((ViewGroup) parent).removeView(layoutView);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
