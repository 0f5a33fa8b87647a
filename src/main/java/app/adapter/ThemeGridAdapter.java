/*
 * Shows a grid of theme previews in which each ThemeEntry fills four consecutive cells, one per
 * mix of classic or fixed search with textual or iconic tabs. Cell position p draws theme p / 4 in
 * style p % 4, colouring bars, texts and icons from that theme and toggling which preview parts
 * are visible. The constructor stores the context in a static field that ThemeViewHolder's
 * constructor reads, so an adapter must exist before holders are created. Every cell carries its
 * position as a tag and shares the one click listener given to setClickListener.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import textcolor.TextColorUtil;
import com.mobtop.android.english.R;
import com.solrivo.android.main.fab.FloatingActionButtonSmall;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.Util;
import inflater.ViewInflater;
import theme.ThemeBackgrounds;
import theme.ThemeEntry;

import java.util.List;

public class ThemeGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, in which case the grid is empty; otherwise each theme yields four cells.
     */
    List<ThemeEntry> items;

    /**
     * Static so the static ThemeViewHolder can read it for dimensions; each new adapter overwrites
     * it.
     */
    public static Context context;

    /**
     * Attached to cells at bind time, so it should be set before rows bind; cells bound earlier
     * keep whatever value was set then.
     */
    private View.OnClickListener clickListener;

    RecyclerView.LayoutParams itemLayoutParams;
    RelativeLayout.LayoutParams dividerLayoutParams;

    public ThemeGridAdapter(Context activity, List<ThemeEntry> items, int statusBarHeight) {
        context = activity;
        this.items = items;

        // Widths come from the full display, not from the RecyclerView's own width.
        int gridWidth = activity.getResources().getDisplayMetrics().widthPixels;

        // Every cell is half the screen wide and half as tall as Util.getScreenHeight: a
        // 1080-pixel-wide screen gives cells 540 pixels wide.
        itemLayoutParams = new RecyclerView.LayoutParams(gridWidth/2, Util.getScreenHeight(activity)/2);
        // One shared set of params for all dividers: a 1080-pixel-wide screen gives dividers 180
        // by 4 pixels.
        dividerLayoutParams = new RelativeLayout.LayoutParams(gridWidth/6, 4);


    }

    @Override
    public int getItemCount() {
        // Three themes give 12 cells; positions 0 to 3 belong to theme 0, positions 4 to 7 to
        // theme 1.
        return items == null ? 0 : (items.size() * 4);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Logs the theme's tab strip colour on every bind.
        Log.i("i see", "See log tabstrip:" + items.get(position / 4).getTabStripColor());

        ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;
        themeViewHolder.itemViewHolder.setOnClickListener(clickListener);
        // The tag holds the grid position, so the listener can recover the theme as position / 4
        // and the style as position % 4.
        themeViewHolder.itemViewHolder.setTag(position);
        themeViewHolder.bottomLayout.setBackgroundColor(items.get(position / 4).getPrimaryColor());
        themeViewHolder.topLayout.setBackgroundColor(items.get(position / 4).getPrimaryColor());
        themeViewHolder.messengerOut.setBackgroundColor(items.get(position / 4).getPrimaryColor());
        themeViewHolder.searchLayout.setTextColor(items.get(position / 4).getPrimaryColor());
        themeViewHolder.tabsStripType.setTextColor(items.get(position / 4).getPrimaryColor());
        // Background resources are picked by theme index, so itemBackgroundColors needs an entry
        // for every theme in items.
        themeViewHolder.itemBackground.setBackgroundColor(context.getResources().getColor(ThemeBackgrounds.itemBackgroundColors[position / 4]));
        themeViewHolder.themeName.setText(items.get(position / 4).getName());

        // four preview styles per theme: classic/fixed search combined with textual/iconic tabs
        int style = position%4;

        // Classic search styles show the search and voice buttons and hide the messenger bar. The
        // divider takes the primary colour and the tab strip its own colour.
        if (style == 0 || style == 1) {
            themeViewHolder.messengerOut.setVisibility(View.GONE);
            themeViewHolder.allSettingsButton.setVisibility(View.GONE);
            themeViewHolder.voiceInputButton.setVisibility(View.VISIBLE);
            themeViewHolder.searchButton.setVisibility(View.VISIBLE);

            themeViewHolder.dividerText.setBackgroundColor(items.get(position / 4).getPrimaryColor());
            themeViewHolder.tabsStrip.setBackgroundColor(items.get(position / 4).getTabStripColor());
        }
        // Fixed search styles give the tab strip the primary colour, show the settings button and
        // messenger bar, and turn the divider white.
        if (style == 2 || style == 3) {
            themeViewHolder.tabsStrip.setBackgroundColor(items.get(position / 4).getPrimaryColor());
            themeViewHolder.voiceInputButton.setVisibility(View.GONE);
            themeViewHolder.searchButton.setVisibility(View.GONE);
            themeViewHolder.allSettingsButton.setVisibility(View.VISIBLE);

            themeViewHolder.messengerOut.setVisibility(View.VISIBLE);
            themeViewHolder.dividerText.setBackgroundColor(context.getResources().getColor(R.color.white));
            // With switchMode 1 the switch gets a background chosen by theme index; otherwise its
            // width is set to 0 so it takes no space.
            if (AppConstants.switchMode == 1) {
                themeViewHolder.messengerSwitchLayout.setBackground(Util.getSwitchBackground(context, position / 4));
            } else {
                themeViewHolder.messengerSwitchLayout.getLayoutParams().width = 0;
            }
        }
        // Even styles show the tabs as text and odd styles as icons. Each branch sets both groups,
        // so a recycled cell shows only one of them.
        if (style == 0 || style == 2) {
            themeViewHolder.commonIcon.setVisibility(View.GONE);
            themeViewHolder.homeIcon.setVisibility(View.GONE);
            themeViewHolder.importantIcon.setVisibility(View.GONE);

            themeViewHolder.commonText.setVisibility(View.VISIBLE);
            themeViewHolder.homeText.setVisibility(View.VISIBLE);
            themeViewHolder.importantText.setVisibility(View.VISIBLE);
        }
        if (style == 1 || style == 3) {
            themeViewHolder.commonText.setVisibility(View.GONE);
            themeViewHolder.homeText.setVisibility(View.GONE);
            themeViewHolder.importantText.setVisibility(View.GONE);

            themeViewHolder.commonIcon.setVisibility(View.VISIBLE);
            themeViewHolder.homeIcon.setVisibility(View.VISIBLE);
            themeViewHolder.importantIcon.setVisibility(View.VISIBLE);
        }
        // Example: position 5 is theme 1 in style 1, so its icons are tinted with that theme's
        // icon colour and the labels read Classic Search and Iconic Tab.
        if (style == 1) {
            themeViewHolder.commonIcon.setColorFilter(items.get(position / 4).getIconColor());
            themeViewHolder.homeIcon.setColorFilter(items.get(position / 4).getIconColor());
            themeViewHolder.importantIcon.setColorFilter(items.get(position / 4).getIconColor());

            themeViewHolder.searchLayout.setText("Classic Search");
            themeViewHolder.tabsStripType.setText("Iconic Tab");

        }
        // On the primary-coloured strip of the fixed styles, icons and texts are white instead of
        // the theme's icon colour.
        if (style == 3) {
            themeViewHolder.commonIcon.setColorFilter(context.getResources().getColor(R.color.white));
            themeViewHolder.homeIcon.setColorFilter(context.getResources().getColor(R.color.white));
            themeViewHolder.importantIcon.setColorFilter(context.getResources().getColor(R.color.white));
            themeViewHolder.searchLayout.setText("Fixed search");
            themeViewHolder.tabsStripType.setText("Iconic Tab");
        }
        if (style == 0) {
            themeViewHolder.commonText.setTextColor(items.get(position / 4).getIconColor());
            themeViewHolder.importantText.setTextColor(items.get(position / 4).getIconColor());
            themeViewHolder.homeText.setTextColor(items.get(position / 4).getIconColor());
            themeViewHolder.searchLayout.setText("Classic Search");
            themeViewHolder.tabsStripType.setText("Textual Tab");
        }
        if (style == 2) {
            // Style 2 sets the white text through TextColorUtil from a colour resource, while
            // style 0 passes the theme's colour value directly.
            TextColorUtil.setTextColor(context, R.color.white, themeViewHolder.commonText);
            TextColorUtil.setTextColor(context, R.color.white, themeViewHolder.importantText);
            TextColorUtil.setTextColor(context, R.color.white, themeViewHolder.homeText);
            themeViewHolder.searchLayout.setText("Fixed search");
            themeViewHolder.tabsStripType.setText("Textual Tab");
        }
        // The same params object is given to every divider.
        themeViewHolder.dividerText.setLayoutParams(this.dividerLayoutParams);
        themeViewHolder.fab.setButtonColor(items.get(position / 4).getPrimaryColor());
        themeViewHolder.leftView.setBackgroundColor(items.get(position / 4).getDividerColor());
        themeViewHolder.rightView.setBackgroundColor(items.get(position / 4).getDividerColor());
        themeViewHolder.titleBar.setBackgroundColor(items.get(position / 4).getTitleBarColor());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent for layout params; the fixed cell size is then applied from
        // itemLayoutParams.
        View view = ViewInflater.inflate(parent, R.layout.grid_view_item_multiple_style, null, false);
        view.setLayoutParams(this.itemLayoutParams);
        return new ThemeViewHolder(view);
    }

    /**
     * Looks up every preview view once per cell and sizes texts and icons from dimension resources
     * through the static context. Several views, such as volumeButton and tvBars, are only sized
     * here and are never changed at bind.
     */
    static class ThemeViewHolder extends RecyclerView.ViewHolder {
        TextView homeText, importantText, commonText, dividerText, themeName;
        View  itemViewHolder, tabsStrip, leftView, rightView, titleBar;
        TextView tabsStripType, searchLayout;

        View searchButton, allSettingsButton, voiceInputButton, verticalBar,
                volumeButton, tvBars, searchInactive, voiceInputMessenger;
        View topLayout, messengerOut, itemBackground, messengerSwitchLayout;
        LinearLayout bottomLayout;
        ImageView commonIcon, homeIcon, importantIcon;
        FloatingActionButtonSmall fab;

        ThemeViewHolder(View itemView) {
            super(itemView);
            homeText = (TextView) itemView.findViewById(R.id.text_home);
            importantText = (TextView) itemView.findViewById(R.id.text_important);

            messengerSwitchLayout = itemView.findViewById(R.id.messenger_switch_layout_inner);

            itemBackground = itemView.findViewById(R.id.item_background);

            searchButton = itemView.findViewById(R.id.search);
            allSettingsButton = itemView.findViewById(R.id.all_settings);
            voiceInputButton = itemView.findViewById(R.id.voice_input);
            verticalBar = itemView.findViewById(R.id.vertical_bar);
            volumeButton = itemView.findViewById(R.id.volume);
            tvBars = itemView.findViewById(R.id.tv_bars);
            searchInactive = itemView.findViewById(R.id.search_inactive);
            voiceInputMessenger = itemView.findViewById(R.id.voice_input_messenger);

            commonText = (TextView) itemView.findViewById(R.id.text_common);
            dividerText = (TextView) itemView.findViewById(R.id.text_divider);

            topLayout = itemView.findViewById(R.id.top_layout);

            commonIcon = (ImageView) itemView.findViewById(R.id.im_common);
            homeIcon = (ImageView) itemView.findViewById(R.id.im_home);
            importantIcon = (ImageView) itemView.findViewById(R.id.im_important);

            bottomLayout = (LinearLayout) itemView.findViewById(R.id.bottom_layout);
            messengerOut = itemView.findViewById(R.id.messenger_out);

            themeName = (TextView) itemView.findViewById(R.id.theme_name);

            itemViewHolder = itemView.findViewById(R.id.item_view_holder);
            tabsStrip = itemView.findViewById(R.id.tabs_strip);
            leftView = itemView.findViewById(R.id.view1);
            rightView = itemView.findViewById(R.id.view2);
            titleBar = itemView.findViewById(R.id.title_bar);

            tabsStripType = (TextView) itemView.findViewById(R.id.tabs_strip_type);
            searchLayout = (TextView) itemView.findViewById(R.id.search_layout);

            fab = (FloatingActionButtonSmall) itemView.findViewById(R.id.fab);

            // COMPLEX_UNIT_PX is used because getDimension already returns the size in pixels.
            homeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.theme_text));
            commonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.theme_text));
            importantText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.theme_text));

            Util.setIconSize(context, importantIcon, R.dimen.theme_icon);
            Util.setIconSize(context, commonIcon, R.dimen.theme_icon);
            Util.setIconSize(context, homeIcon, R.dimen.theme_icon);
            Util.setIconSize(context, allSettingsButton, R.dimen.theme_icon);
            Util.setIconSize(context, searchButton, R.dimen.theme_icon);
            Util.setIconSize(context, voiceInputButton, R.dimen.theme_icon);
            Util.setIconSize(context, verticalBar, R.dimen.theme_icon);
            Util.setIconSize(context, verticalBar, R.dimen.theme_icon);
            Util.setIconSize(context, volumeButton, R.dimen.theme_icon);
            Util.setIconSize(context, tvBars, R.dimen.theme_icon);
            Util.setIconSize(context, searchInactive, R.dimen.theme_icon);
            Util.setIconSize(context, voiceInputMessenger, R.dimen.theme_icon);
        }
    }


    public void setClickListener(View.OnClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
