/*
 * Builds and caches the general settings page, reading stored preferences into its labels, check
 * boxes and radio groups. onCreate fetches the font sizes. onCreateView inflates the layout once,
 * sizes its text and fills it through refreshSettings, which calls the bind and update helpers.
 * Those helpers and scrollToSection all read the cached rootView, so onCreateView must have run
 * first. The hosting ActivitySettings gets a reference to this fragment and can call the public
 * refresh and scroll methods directly. onDestroyView detaches the cached view from its parent so
 * the same view can be returned and attached again.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.DisplaySettings;
import com.solrivo.android.main.utility.Util;

public class GeneralSettingsFragment extends Fragment{


 /**
  * Display sizes in pixels, fetched in onCreate and applied to the titles and subtitles in
  * onCreateView.
  */
 DisplaySettings fontSizes;
 @Override
 public void onAttach(Context context) {
 
  super.onAttach(context);
 }

 /**
  * Checks the button at index among rb_1, rb_2 and rb_3 inside rootView and unchecks the other
  * two. Index must be 0 to 2, since any other value throws when the selected slot is marked, and
  * that exception is not caught here.
  */
 public void checkRadioButton(int index, View rootView)
 {

  CompoundButton[]radioButton=new CompoundButton[3];
  try
  {
   radioButton[0]=	rootView.findViewById(R.id.rb_1);
   radioButton[1]=	rootView.findViewById(R.id.rb_2);
   radioButton[2]=	rootView.findViewById(R.id.rb_3);
  }
  catch(Exception e)
  {
   e.printStackTrace();
  }
  // Only the chosen slot is true, so for index 1 the buttons end up unchecked, checked, unchecked.
  boolean  selected[]=new boolean[3];
  selected[index]=true;

  int position=0;
  // A missing button throws inside the loop and the exception is swallowed, so any buttons after
  // it keep their previous state.
  try{
   while(position<3)
   {
    radioButton[position].setChecked(selected[position]);
    radioButton[position].invalidate();

   position++;
   }
  }catch(Exception e){}


 }

 @Override
 public void onCreate(@Nullable Bundle savedInstanceState) {
 
  super.onCreate(savedInstanceState);

  // Read here because onCreateView runs later in the lifecycle and uses these sizes.
  fontSizes = DisplaySettings.getInstance(getActivity());

 
 }

 /**
  * These start as dp values and are overwritten with their pixel equivalents on the first
  * onCreateView.
  */
 int gapSmall=6;int gapTiny=1;

 View rootView;
 @Override
 public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

  ((ActivitySettings)getActivity()).generalSettingsFragment = this;
  // The activity's reference is set above even on this early return. A cached view is handed back
  // unchanged, so the dp conversion, inflation and text sizing below run only once per instance.
  // Converting the gaps again would scale values that are already in pixels.
  if (rootView != null) return rootView;

  gapSmall = Util.dpToPx(getResources(), gapSmall);
  gapTiny = Util.dpToPx(getResources(), gapTiny);

  rootView = inflater.inflate(R.layout.fragment_general, container, false);

  // When the activity opens on a section other than this page, the refresh is posted 30 ms later
  // on the activity's handler instead of running now. The delayed run returns if the fragment has
  // lost its activity, and it logs any exception rather than letting it escape.
  if(((ActivitySettings)getActivity()).getInitialSection() != -1 && ((ActivitySettings)getActivity()).getInitialSection() != ActivitySettings.GENERAL_PAGE) {
   ((ActivitySettings)getActivity()).getUiHandler().postDelayed(new Runnable() {
    @Override
    public void run() {
     if(getActivity() == null) return;
     try {
      refreshSettings();
     }catch (Exception exception){
      exception.printStackTrace();
     }
    }
   }, 30);
  }else{
   // With no deferred start, the stored settings are bound immediately, before the text sizes
   // below are set.
   refreshSettings();
  }

  TextView tvKeyboardSettingsDesc = rootView.findViewById(R.id.tv_inapp_description);
  TextView tvKeyboardOption = rootView.findViewById(R.id.keyboard_switch);
  TextView tvKeyboardOtherOption1 = rootView.findViewById(R.id.keyboard_default);
  TextView tvKeyboardOtherOption2 = rootView.findViewById(R.id.keyboard_inapp);
  // Sizes are given in raw pixels, so the DisplaySettings values apply unscaled. Headings use the
  // title size; descriptions and options use the subtitle size.
  tvKeyboardSettingsDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemTitleSize);
  tvKeyboardOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemSubtitleSize);
  tvKeyboardOtherOption1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemSubtitleSize);
  tvKeyboardOtherOption2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemSubtitleSize);

  TextView tvWordSuggestionsLabel = rootView.findViewById(R.id.suggestion_type);
  TextView tvWindowSuggestionLabel = rootView.findViewById(R.id.suggestion_type_window);
  TextView tvWordLimit = rootView.findViewById(R.id.word_limit_text);
  TextView tvWordLimitValue = rootView.findViewById(R.id.words_limit);
  tvWordSuggestionsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemTitleSize);
  tvWindowSuggestionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemTitleSize);
  tvWordLimit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemTitleSize);
  tvWordLimitValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemSubtitleSize);

  TextView tvSpeechPronunciationLabel = rootView.findViewById(R.id.tv_speech_pronunciation);
  TextView tvSpeechPronunciationOption1 = rootView.findViewById(R.id.speech_american);
  TextView tvSpeechPronunciationOption2 = rootView.findViewById(R.id.speech_british);
  TextView tvSpeechPronunciationOption3 = rootView.findViewById(R.id.speech_system);
  tvSpeechPronunciationLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemTitleSize);
  tvSpeechPronunciationOption1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemSubtitleSize);
  tvSpeechPronunciationOption2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemSubtitleSize);
  tvSpeechPronunciationOption3.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemSubtitleSize);

  TextView tvAllowTtsMeaning = rootView.findViewById(R.id.allow_tts_meaning);
  TextView tvAllowTtsMeaningDesc = rootView.findViewById(R.id.allow_tts_meaning_description);
  tvAllowTtsMeaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemTitleSize);
  tvAllowTtsMeaningDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemSubtitleSize);

  TextView tvIncludeMeaningFromOtherApp = rootView.findViewById(R.id.include_meaning_from_other_app);
  TextView tvIncludeMeaningFromOtherAppDesc = rootView.findViewById(R.id.include_meaning_from_other_app_description);
  tvIncludeMeaningFromOtherApp.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemTitleSize);
  tvIncludeMeaningFromOtherAppDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemSubtitleSize);

  TextView tvVoiceSearchTopWord = rootView.findViewById(R.id.voice_search_top_word);
  TextView tvVoiceSearchTopWordDesc = rootView.findViewById(R.id.voice_search_top_word_description);
  tvVoiceSearchTopWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemTitleSize);
  tvVoiceSearchTopWordDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemSubtitleSize);

  TextView tvHistoryListOnSearching = rootView.findViewById(R.id.history_list_while_searching);
  TextView tvHistoryListOnSearchingDesc = rootView.findViewById(R.id.history_list_while_searching_description);
  tvHistoryListOnSearching.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemTitleSize);
  tvHistoryListOnSearchingDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemSubtitleSize);

  TextView tvTtsWarningToast = rootView.findViewById(R.id.tts_warning_toast);
  TextView tvTtsWarningToastDesc = rootView.findViewById(R.id.tts_warning_toast_desciption);
  tvTtsWarningToast.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemTitleSize);
  tvTtsWarningToastDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes.settingScreenItemSubtitleSize);
  return rootView;
 }

 /**
  * Re-reads every stored setting into the views. With buildType 1 the in-app keyboard block is
  * always hidden. Otherwise support is checked only while the block is still visible, so once it
  * is hidden for lack of support it stays hidden and its radio group is not refreshed on later
  * calls.
  */
 public void refreshSettings() {

  if(AppConstants.buildType == 1){
   rootView.findViewById(R.id.layout_inapp_keyboard).setVisibility(View.GONE);
  }else if(rootView.findViewById(R.id.layout_inapp_keyboard).getVisibility() != View.GONE){
   if(!Util.isKeyboardSupported(getActivity())) {
    rootView.findViewById(R.id.layout_inapp_keyboard).setVisibility(View.GONE);
    rootView.findViewById(R.id.tv_inapp_description).setVisibility(View.GONE);
   }else{
    updateKeyboardRadio();
   }
  }

  // Each call pairs a preference key with the text shown in parentheses, for example "Suggestion
  // (app): " followed by the type name.
  bindSuggestion("b12", "app", R.id.suggestion_type);
  bindSuggestion("b44", "window", R.id.suggestion_type_window);
  updateWordLimitText();
  updateSpeechRadio();
  // Each check box shows its stored flag, or the given default when the key is absent. A view id
  // not found in the layout is skipped.
  bindCheckBox(R.id.cb_allow_tts_meaning, "b4", false);
  bindCheckBox(R.id.cb_pre_populated, "a10", false);
  bindCheckBox(R.id.cb_include_meaning_from_other, "a9", true);
  bindCheckBox(R.id.cb_tts_warning_text, "a16", true);
  bindCheckBox(R.id.cb_voice_search_top_result, "a17", false);
  bindCheckBox(R.id.cb_exit_warning_dialog, "a11", false);

 }


 @Override
 public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
 
 }

 @Override
 public void onStart() {
  super.onStart();
 
 }
 
 /**
  * Scrolls the page so the block for the given section sits at the top. Sections 21 and 22 both
  * map to the suggestions block. Any unmapped number leaves the id at 0, and if that finds no view
  * nothing scrolls.
  */
 public void scrollToSection(int section){
  final View scroller = rootView.findViewById(R.id.scroller);
  // The first post defers the lookup until the UI thread has finished its current work.
  scroller.post(new Runnable() {
   @Override
   public void run() {
    int jComponentId = 0;
    if(section == 21 || section == 22) jComponentId = R.id.layout_suggestions;
    else if(section == 23) jComponentId = R.id.layout_speech_pronunciation;
    else if(section == 0) jComponentId = R.id.speak_meaning_after_english;
    else if(section == 6) jComponentId = R.id.layout_include_other_app;
    else if(section == 18) jComponentId = R.id.layout_history_list_on_suggestions;
    else if(section == 19) jComponentId = R.id.layout_voice_search_top_word;
    else if(section == 20) jComponentId = R.id.layout_tts_warning_dialog;
    final View jComponent = rootView.findViewById(jComponentId);
    if(jComponent == null) return;
    // The second post waits until the target has been laid out, so getTop reports its settled
    // offset within its parent.
    jComponent.post(new Runnable() {
     @Override
     public void run() {
      scroller.setScrollY(jComponent.getTop());
     }
    });
   }
  });
 }
 
 @Override
 public void onDestroyView()
 {
  super.onDestroyView();

  // rootView keeps the view alive beyond the fragment's view lifecycle. Removing it from its
  // parent lets the next onCreateView return it and attach it to a new container. A failed removal
  // is only logged.
  if(rootView==null) return;
  ViewParent viewParent = rootView.getParent();
  if(viewParent==null)return;
  try{
   ((ViewGroup)rootView.getParent()).removeView(rootView);}
  catch(Exception e){
   e.printStackTrace();
  }
 
 }


 private void bindCheckBox(int viewId, String prefKey, boolean defaultValue) {
     CompoundButton view = (CompoundButton) rootView.findViewById(viewId);
     if (view == null) return;
     view.setChecked(AppPrefs.getBoolean(getActivity(), prefKey, defaultValue));
 }

 private void bindSuggestion(String prefKey, String label, int viewId) {
     // A missing key falls back to AppConstants.defaultSuggestionType.
     int value = AppPrefs.getInt(getActivity(), prefKey, AppConstants.defaultSuggestionType);
     // -1 means suggestions are off. Other values are shifted by one into typeNames, so 0
     // shows typeNames[1], and a value past the array's end throws.
     if (value == -1) {
         ((TextView) rootView.findViewById(viewId)).setText("No Suggestion " + "(" + label + ")");
     } else {
         ((TextView) rootView.findViewById(viewId)).setText("Suggestion " + "(" + label + ")" + ": " + AppConstants.typeNames[value + 1]);
     }
 }

 public void updateKeyboardRadio() {
     // The stored option is the index of the radio button to check, defaulting to Util's choice
     // for this activity. It must fall in 0 to 2.
     int value = AppPrefs.getInt(getActivity(), "b27", Util.defaultKeyboardOption(getActivity()));
     checkRadioButton(value, rootView.findViewById(R.id.key_board));
 }

 public void updateSpeechRadio() {
     // With no stored value, the third pronunciation button is checked.
     int value = AppPrefs.getInt(getActivity(), "b32", 2);
     checkRadioButton(value, rootView.findViewById(R.id.speech_pronunciation));
 }

 /**
  * Re-binds only the two suggestion labels, without the rest of refreshSettings.
  */
 public void refreshSuggestionLabels() {
     bindSuggestion("b12", "app", R.id.suggestion_type);
     bindSuggestion("b44", "window", R.id.suggestion_type_window);
 }

 public void updateWordLimitText() {
     // The stored value counts steps of five starting at five: 0 shows 5, 1 shows 10 and 3 shows
     // 20.
     int limit = AppPrefs.getInt(getActivity(), "K28", 0);
     ((TextView) rootView.findViewById(R.id.words_limit)).setText("" + ((limit + 1) * 5));
 }

 /**
  * Only defers to the superclass; nothing is saved or released when the page stops.
  */
 @Override
 public void onStop() {
  super.onStop();
 
 }
 

}
