/*
 * Lets the user preview and pick a theme: a primary color from a horizontal color strip, plus one
 * of four layouts formed by two choices, search mode and tab style. themeIndex packs them as
 * searchMode*2 + tabStyle, so 0 is adaptive/textual, 1 adaptive/iconic, 2 fixed/textual and 3
 * fixed/iconic. applyTheme recolors a mock screen and shows or hides its parts for that index and
 * color, refreshes the labels and then persists everything through saveThemePrefs. loadThemePrefs
 * reads the stored choices and calls applyTheme. Color taps arrive in onClick and layout choices
 * in onMenuItemClick; both end in applyTheme.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.fab.FloatingActionButtonSmall;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.Util;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeBackgrounds;
import theme.ThemeColorAdapter;
import theme.ThemeEntry;

public class ThemeChangerFragment extends Fragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    View rootView;
    RecyclerView colorRecycler;
    /**
     * One entry per ThemeBackgrounds.names element in the same order, so a color index selects the
     * matching entry here and in the ThemeBackgrounds arrays.
     */
    List<ThemeEntry> themes = new ArrayList<>();
    TextView themeNameText, dividerText, searchTypeText, iconTypeText;

    View titleBar, topLayout, tabsStrip, itemViewHolder, messenger, messengerOut;
    LinearLayout bottomLayout;
    View view1, view2, switchLayoutInner, itemBackground;
    ImageView searchIcon, allSettingsIcon, voiceInputIcon, tvBarsIcon, verticalBarIcon, volumeIcon;
    ImageView commonIcon, homeIcon, importantIcon;
    ImageView icon1View, icon2View, icon3View;
    TextView text1View, text2View, text3View, commonText, homeText, importantText;
    TextView tabsStripTypeText, searchLayoutText;
    FloatingActionButtonSmall fab;
    /**
     * Width is a sixth of the screen and height 4 pixels; built in onCreateView and applied to
     * dividerText on every applyTheme.
     */
    RelativeLayout.LayoutParams dividerParams;
    int minWidthDp = 6;
    int paddingDp = 1;

    /**
     * Ranges 0 to 3 and equals searchMode*2 + tabStyle; each of its two bits maps to one boolean
     * preference in saveThemePrefs.
     */
    int themeIndex = 0;
    int searchMode = 0;     //  0 = adaptive, 1= fixed
    int tabStyle = 0; //  0 = textual, 1 = iconic

    /**
     * Index into themes and the ThemeBackgrounds arrays, stored under "b52"; taps set it from the
     * color view's tag.
     */
    int selectedColorIndex = 0;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view,final Bundle savedInstanceState) {

    }

    /**
     * Any searchMode other than 0 or 1 shows an empty label; needs an attached activity for the
     * string lookup.
     */
    public void updateSearchLabel(){

        //  set text
        searchTypeText.setText(
                (searchMode == 0? getActivity().getResources().getString(R.string.adaptive_search): (searchMode==1? getActivity().getResources().getString(R.string.fixed_search): ""))
        );
    }

    /**
     * Any tabStyle other than 0 or 1 shows an empty label.
     */
    public void updateTabLabel(){
        //  set text
        iconTypeText.setText(
                tabStyle==0? getActivity().getResources().getString(R.string.textual): (tabStyle==1? getActivity().getResources().getString(R.string.iconic): "")
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((ActivitySettings)getActivity()).themeChangerFragment =  this;

        // The cached view is returned as is; onDestroyView detaches it from its parent beforehand.
        if (rootView != null) {
            return rootView;
        }

        // Converted to pixels in place, only on the first creation, because the cached view
        // returns before these lines.
        minWidthDp = Util.dpToPx(getResources(),minWidthDp);
        paddingDp = Util.dpToPx(getResources(), paddingDp);

        rootView = inflater.inflate(R.layout.activity_theme_changer,container,false);

        // Example: a 1080-pixel-wide screen gives a 180 by 4 pixel divider.
        int screenWidth = Util.getScreenWidth(getActivity());
        dividerParams = new RelativeLayout.LayoutParams(screenWidth/6,4);

        searchTypeText = rootView.findViewById(R.id.search_type);
        iconTypeText = rootView.findViewById(R.id.icon_type);
        homeText = rootView.findViewById(R.id.text_home);
        importantText = rootView.findViewById(R.id.text_important);
        switchLayoutInner = rootView.findViewById(R.id.messenger_switch_layout_inner);
        messenger = rootView.findViewById(R.id.messenger);
        itemBackground = rootView.findViewById(R.id.item_background);
        searchIcon = rootView.findViewById(R.id.search);
        allSettingsIcon = rootView.findViewById(R.id.all_settings);
        voiceInputIcon = rootView.findViewById(R.id.voice_input);
        tvBarsIcon = rootView.findViewById(R.id.tv_bars);
        verticalBarIcon = rootView.findViewById(R.id.vertical_bar);
        volumeIcon = rootView.findViewById(R.id.volume);
        commonText = rootView.findViewById(R.id.text_common);
        dividerText = rootView.findViewById(R.id.text_divider);
        topLayout = rootView.findViewById(R.id.top_layout);
        commonIcon = rootView.findViewById(R.id.im_common);
        homeIcon = rootView.findViewById(R.id.im_home);
        importantIcon = rootView.findViewById(R.id.im_important);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        messengerOut = rootView.findViewById(R.id.messenger_out);
        themeNameText = rootView.findViewById(R.id.theme_name);
        itemViewHolder = rootView.findViewById(R.id.item_view_holder);
        
        tabsStrip = rootView.findViewById(R.id.tabs_strip);
        view1 = rootView.findViewById(R.id.view1);
        view2 = rootView.findViewById(R.id.view2);
        titleBar = rootView.findViewById(R.id.title_bar);
        tabsStripTypeText = rootView.findViewById(R.id.tabs_strip_type);
        searchLayoutText = rootView.findViewById(R.id.search_layout);

        fab = rootView.findViewById(R.id.fab);
        
        colorRecycler = rootView.findViewById(R.id.color_recycleview);

        icon1View = rootView.findViewById(R.id.icon_1);
        icon2View = rootView.findViewById(R.id.icon_2);
        icon3View = rootView.findViewById(R.id.icon_3);
        text1View = rootView.findViewById(R.id.text_1);
        text2View = rootView.findViewById(R.id.text_2);
        text3View = rootView.findViewById(R.id.text_3);

        // Colors scroll horizontally, with divider decorations between items along the same
        // orientation.
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        colorRecycler.addItemDecoration( new DividerItemDecoration(colorRecycler.getContext(), layoutManager.getOrientation()));
        colorRecycler.setLayoutManager(layoutManager);
        ThemeColorAdapter colorAdapter = new ThemeColorAdapter(getActivity(), ThemeBackgrounds.primaryColors);
        colorRecycler.setAdapter(colorAdapter);
        // Each color item click reaches onClick with the item view, whose tag must parse as an int
        // color index.
        colorAdapter.setClickListener(this);

        // Runs only when the view is first built, so themes gets one entry per name. The
        // ThemeBackgrounds color arrays must be at least as long as names, and getColor is called
        // for each.
        for (int i=0;i<ThemeBackgrounds.names.length;i++) {
            themes.add(new ThemeEntry(ThemeBackgrounds.names[i],
                    getResources().getColor(ThemeBackgrounds.primaryColors[i]),
                    ThemeBackgrounds.styles[i],
                    getResources().getColor(ThemeBackgrounds.tabStripColors[i]),
                    getResources().getColor(ThemeBackgrounds.iconColors[i]),
                    getResources().getColor(ThemeBackgrounds.dividerColors[i]),
                    getResources().getColor(ThemeBackgrounds.titleBarColors[i])));
        }

        // Must come after the view lookups and the themes list, because it ends in applyTheme,
        // which uses both.
        loadThemePrefs();

        return rootView;
    }

    /**
     * Example: themeIndex 2 (fixed search, textual tabs) stores "k99" true and "kl00" false, which
     * loadThemePrefs reads back as searchMode 1, tabStyle 0 and index 2. The %4 keeps any index
     * inside the four cases.
     */
    public void saveThemePrefs(){

        // Written through the application context, like the reads in loadThemePrefs; the boolean
        // writes below use the activity.
        AppPrefs.putInt(getActivity().getApplicationContext(), "b52", selectedColorIndex);

        switch (themeIndex%4){
            case 0:
                AppPrefs.putBoolean(getActivity(), "k99",false);
                AppPrefs.putBoolean(getActivity(), "kl00",false);
                break;
            case 1:
                AppPrefs.putBoolean(getActivity(), "k99",false);
                AppPrefs.putBoolean(getActivity(), "kl00",true);
                break;
            case 2:
                AppPrefs.putBoolean(getActivity(), "k99",true);
                AppPrefs.putBoolean(getActivity(), "kl00",false);
                break;
            case 3:
                AppPrefs.putBoolean(getActivity(), "k99",true);
                AppPrefs.putBoolean(getActivity(), "kl00",true);
        }
    }

    public void loadThemePrefs(){

        // A true "k99" means fixed search and a true "kl00" iconic tabs; both default to false, so
        // first use gives index 0 with color 0.
        searchMode = AppPrefs.getBoolean(getActivity().getApplicationContext(), "k99",false)? 1: 0;
        tabStyle = AppPrefs.getBoolean(getActivity().getApplicationContext(), "kl00",false)? 1: 0;
        themeIndex = searchMode*2+tabStyle;

        selectedColorIndex = AppPrefs.getInt(getActivity().getApplicationContext(), "b52", 0);

        // applyTheme ends by saving, so loading also writes the same values back to preferences.
        applyTheme(themeIndex,selectedColorIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (rootView == null)return;

        final ViewParent viewParent = rootView.getParent();

        if (viewParent == null) return;

        // Detaches the cached view so onCreateView can return it again. A failure is only logged.
        try {
            ((ViewGroup) viewParent).removeView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /*theme changer*/
    @Override
    public void onClick(View view) {
        // A tag that does not parse as an int throws NumberFormatException. Only the color
        // changes; the current layout index is kept.
        selectedColorIndex = Integer.parseInt(view.getTag().toString());

        applyTheme(themeIndex,selectedColorIndex);
    }

    /**
     * selectedTheme is the 0 to 3 layout index and colorMode the color index, which must be valid
     * for themes and ThemeBackgrounds.itemBackgroundColors. The blocks below test single bits: 0/1
     * versus 2/3 picks the search layout, 0/2 versus 1/3 picks text labels or icons, and each
     * index then gets its own colors and label texts.
     */
    public void applyTheme(int selectedTheme,int colorMode){

        // Stored first so that saveThemePrefs at the end persists the new index.
        themeIndex = selectedTheme;

        bottomLayout.setBackgroundColor(themes.get(colorMode).getPrimaryColor());
        topLayout.setBackgroundColor(themes.get(colorMode).getPrimaryColor());
        messengerOut.setBackgroundColor(themes.get(colorMode).getPrimaryColor());
        // These two text colors are set again near the end from textColor, and that later value is
        // what stays.
        searchLayoutText.setTextColor(themes.get(colorMode).getPrimaryColor());
        tabsStripTypeText.setTextColor(themes.get(colorMode).getPrimaryColor());
        itemBackground.setBackgroundColor(getResources().getColor(ThemeBackgrounds.itemBackgroundColors[colorMode]));
        themeNameText.setText(themes.get(colorMode).getName());

        // Adaptive search (indices 0 and 1): search and voice icons shown, settings icon and
        // messengerOut hidden, divider in the primary color, tab strip in the theme's own
        // tab-strip color.
        if (selectedTheme == 0 || selectedTheme == 1) {

            messengerOut.setVisibility(View.GONE);
            allSettingsIcon.setVisibility(View.GONE);
            voiceInputIcon.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.VISIBLE);

            dividerText.setBackgroundColor(themes.get(colorMode).getPrimaryColor());
            tabsStrip.setBackgroundColor(themes.get(colorMode).getTabStripColor());
        }

        // Fixed search (indices 2 and 3): the tab strip takes the primary color, the settings icon
        // replaces search and voice, and the divider is white.
        if (selectedTheme == 2 || selectedTheme == 3) {

            tabsStrip.setBackgroundColor(themes.get(colorMode).getPrimaryColor());

            voiceInputIcon.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
            allSettingsIcon.setVisibility(View.VISIBLE);
            messengerOut.setVisibility(View.VISIBLE);

            dividerText.setBackgroundColor(getResources().getColor(R.color.white));

            // With AppConstants.switchMode 1 the inner switch gets a background chosen for the
            // layout index; otherwise its layout width is set to 0.
            if (AppConstants.switchMode == 1)
                switchLayoutInner.setBackground(Util.getSwitchBackground(getActivity(), selectedTheme));
            else
                switchLayoutInner.getLayoutParams().width = 0;
        }

        // Textual tabs (indices 0 and 2) show the three labels and hide the three icons; iconic
        // tabs below do the reverse.
        if (selectedTheme == 0 || selectedTheme == 2) {
            commonIcon.setVisibility(View.GONE);
            homeIcon.setVisibility(View.GONE);
            importantIcon.setVisibility(View.GONE);

            commonText.setVisibility(View.VISIBLE);
            homeText.setVisibility(View.VISIBLE);
            importantText.setVisibility(View.VISIBLE);

        }

        if (selectedTheme == 1 || selectedTheme == 3) {

            commonText.setVisibility(View.GONE);
            homeText.setVisibility(View.GONE);
            importantText.setVisibility(View.GONE);

            commonIcon.setVisibility(View.VISIBLE);
            homeIcon.setVisibility(View.VISIBLE);
            importantIcon.setVisibility(View.VISIBLE);

        }

        // Index 1 tints the tab icons with the theme's icon color; index 3 below uses white, or
        // black5PercentColor for color 17.
        if (selectedTheme == 1) {

            commonIcon.setColorFilter(themes.get(colorMode).getIconColor());
            homeIcon.setColorFilter(themes.get(colorMode).getIconColor());
            importantIcon.setColorFilter(themes.get(colorMode).getIconColor());

            searchLayoutText.setText("Classic Search");
            tabsStripTypeText.setText("Iconic Tab");
        }

        if (selectedTheme == 3) {
            // White by default, with color index 17 switching to black5PercentColor; the same rule
            // is recomputed for index 2 and for the shared views below.
            int blackCheck =  getResources().getColor(R.color.white);
            if (colorMode == 17 ) blackCheck = getResources().getColor(R.color.black5PercentColor);

            commonIcon.setColorFilter(blackCheck);
            homeIcon.setColorFilter(blackCheck);
            importantIcon.setColorFilter(blackCheck);
            searchLayoutText.setText("Fixed search");
            tabsStripTypeText.setText("Iconic Tab");
        }

        if (selectedTheme == 0) {

            commonText.setTextColor(themes.get(colorMode).getIconColor());
            importantText.setTextColor(themes.get(colorMode).getIconColor());
            homeText.setTextColor(themes.get(colorMode).getIconColor());
            searchLayoutText.setText("Classic Search");
            tabsStripTypeText.setText("Textual Tab");
        }

        if (selectedTheme == 2) {

            int blackCheck =  getResources().getColor(R.color.white);
            if (colorMode == 17 ) blackCheck = getResources().getColor(R.color.black5PercentColor);

            commonText.setTextColor(blackCheck);
            importantText.setTextColor(blackCheck);
            homeText.setTextColor(blackCheck);
            searchLayoutText.setText("Fixed search");
            tabsStripTypeText.setText("Textual Tab");
        }

        // Applies in every layout: the mock icons, their texts and the toolbar icons all share
        // this tint.
        int blackCheck =  getResources().getColor(R.color.white);
        if (colorMode == 17 ) blackCheck = getResources().getColor(R.color.black5PercentColor);

        icon1View.setColorFilter(blackCheck);
        icon2View.setColorFilter(blackCheck);
        icon3View.setColorFilter(blackCheck);

        text1View.setTextColor(blackCheck);
        text2View.setTextColor(blackCheck);
        text3View.setTextColor(blackCheck);

        voiceInputIcon.setColorFilter(blackCheck);
        searchIcon.setColorFilter(blackCheck);
        allSettingsIcon.setColorFilter(blackCheck);
        tvBarsIcon.setColorFilter(blackCheck);
        verticalBarIcon.setColorFilter(blackCheck);
        volumeIcon.setColorFilter(blackCheck);
        // The same LayoutParams object is applied on each call, so the divider keeps the size
        // computed in onCreateView.
        dividerText.setLayoutParams(dividerParams);

        // Colors 17, 13 and 14 each get their own messenger background drawable; every other color
        // gets the default one.
        if (colorMode == 17) {
            messenger.setBackgroundResource(R.drawable.text_view_background_white);
        }
        else if (colorMode ==13)
            messenger.setBackgroundResource(R.drawable.text_view_background_black);
        else if (colorMode ==14)
            messenger.setBackgroundResource(R.drawable.text_view_background_deep_blue);
        else
            messenger.setBackgroundResource(R.drawable.text_view_background);

        // Color 17 gives the button skype_blue; other colors use their primary color.
        if (colorMode == 17)
            fab.setButtonColor(getResources().getColor(R.color.skype_blue));
        else
            fab.setButtonColor(themes.get(colorMode).getPrimaryColor());

        view1.setBackgroundColor(themes.get(colorMode).getDividerColor());
        view2.setBackgroundColor(themes.get(colorMode).getDividerColor());

        titleBar.setBackgroundColor(themes.get(colorMode).getTitleBarColor());

        // Starts from the primary color, then 17 switches to black5PercentColor and 13 and 14 to
        // white; this overrides the text colors set at the top.
        int textColor = getResources().getColor(ThemeBackgrounds.primaryColors[colorMode]);

        if (colorMode == 17)
            textColor = getResources().getColor(R.color.black5PercentColor);
        if (colorMode == 13)
            textColor = getResources().getColor(R.color.white);
        if (colorMode == 14)
            textColor = getResources().getColor(R.color.white);

        searchLayoutText.setTextColor(textColor);
        tabsStripTypeText.setTextColor(textColor);

        // The labels follow searchMode and tabStyle, not selectedTheme, so callers set those
        // fields before calling, as onMenuItemClick and loadThemePrefs do.
        updateSearchLabel();
        updateTabLabel();

        // Because saving happens here, every color tap or menu choice is persisted at once.
        saveThemePrefs();
    }

    /**
     * isSearch picks the search-layout menu, otherwise the tab-style menu; both send item clicks
     * to onMenuItemClick, and a failure in show is only logged.
     */
    public void showPopupMenu(View view, boolean isSearch) {
        // inflate menu
        PopupMenu popup =  Util.createPopupMenu(getActivity(),view);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(isSearch? R.menu.search_layout_changer_menu: R.menu.tab_changer_menu, popup.getMenu());
        try {
            popup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {

        // Each case changes one of the two choices and applies again with the recomputed index;
        // for example, fixed search with iconic tabs gives 1*2+1 = 3. Returning true marks the
        // click handled, and any other id returns false.
        switch (item.getItemId()) {
            case R.id.iconic_tab:
                tabStyle = 1;
                updateTabLabel();
                applyTheme(searchMode*2+tabStyle,selectedColorIndex);
                return true;
            case R.id.textual_tab:
                tabStyle = 0;
                applyTheme(searchMode*2+tabStyle,selectedColorIndex);
                updateTabLabel();
                return true;
            case R.id.adaptive_search:
                searchMode = 0;
                applyTheme(searchMode*2+tabStyle,selectedColorIndex);
                updateSearchLabel();
                return true;
            case R.id.fixed_search:
                searchMode = 1;
                applyTheme(searchMode*2+tabStyle,selectedColorIndex);
                updateSearchLabel();
                return true;
        }
        return false;
    }

}
