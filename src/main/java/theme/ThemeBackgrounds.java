/*
 * Parallel arrays indexed by theme number: entry i of every array belongs to names[i]. All of them
 * must keep the same length (18) and order whenever a theme is added or moved. The colour arrays
 * hold resource ids, not colour values, so they have to be resolved through a context before use.
 */
package theme;

import com.mobtop.android.english.R;

/**
 * The themes the Theme pages offer, by theme index (stored under b52): each array holds one entry
 * per name, colours as colour resources and styles as the style the app then wears.
 */
public class ThemeBackgrounds {
    /**
     * Index 13 is Black and 14 is Deep Blue, the positions that iconColors and
     * itemBackgroundColors treat differently.
     */
    public static String[] names = {"Blue", "Red", "Green", "Purple", "Orange", "Teal", "Pink", "Indigo", "Brown", "Cyan",
            "Deep Orange", "Blue Grey", "Light Green", "Black", "Deep Blue", "Amber", "Deep Purple", "White"};
    public static int[] primaryColors = {R.color.theme0, R.color.theme1, R.color.theme2, R.color.theme3, R.color.theme4, R.color.theme5,
            R.color.theme6, R.color.theme7, R.color.theme8, R.color.theme9, R.color.theme10, R.color.theme11,
            R.color.theme12, R.color.theme13, R.color.theme14, R.color.theme15, R.color.theme16,
            R.color.theme17};
    /**
     * Style resource ids rather than colours; one is picked by the same index as the name.
     */
    public static int[] styles = {R.style.Theme0, R.style.Theme1, R.style.Theme2, R.style.Theme3, R.style.Theme4, R.style.Theme5,
            R.style.Theme6, R.style.Theme7, R.style.Theme8, R.style.Theme9, R.style.Theme10, R.style.Theme11,
            R.style.Theme12, R.style.Theme13, R.style.Theme14, R.style.Theme15, R.style.Theme16,
            R.style.Theme17};
    public static int[] tabStripColors = {R.color.theme0_light, R.color.theme1_light, R.color.theme2_light, R.color.theme3_light,
            R.color.theme4_light, R.color.theme5_light, R.color.theme6_light, R.color.theme7_light,
            R.color.theme8_light, R.color.theme9_light, R.color.theme10_light, R.color.theme11_light,
            R.color.theme12_light, R.color.theme13_light, R.color.theme14_light, R.color.theme15_light,
            R.color.theme16_light, R.color.theme17_light};
    /**
     * Icons take the primary colour, except Black and Deep Blue, which get white, and White (index
     * 17), which gets grey.
     */
    public static int[] iconColors = {R.color.theme0, R.color.theme1, R.color.theme2, R.color.theme3, R.color.theme4, R.color.theme5,
            R.color.theme6, R.color.theme7, R.color.theme8, R.color.theme9, R.color.theme10, R.color.theme11,
            R.color.theme12, R.color.white, R.color.white, R.color.theme15, R.color.theme16,
            R.color.theme_icon_grey};
    /**
     * Refers to the same array object as primaryColors, so writing an element through either name
     * changes both.
     */
    public static int[] dividerColors = primaryColors;
    public static int[] titleBarColors = {R.color.theme0_dark, R.color.theme1_dark, R.color.theme2_dark, R.color.theme3_dark,
            R.color.theme4_dark, R.color.theme5_dark, R.color.theme6_dark, R.color.theme7_dark,
            R.color.theme8_dark, R.color.theme9_dark, R.color.theme10_dark, R.color.theme11_dark,
            R.color.theme12_dark, R.color.theme13_dark, R.color.theme14_dark, R.color.theme15_dark,
            R.color.theme16_dark, R.color.theme17_dark};
    /**
     * Every theme gets a white item background except Black and Deep Blue, which get the dark
     * background.
     */
    public static int[] itemBackgroundColors = {R.color.white, R.color.white, R.color.white, R.color.white, R.color.white, R.color.white,
            R.color.white, R.color.white, R.color.white, R.color.white, R.color.white, R.color.white,
            R.color.white, R.color.theme_dark_background, R.color.theme_dark_background, R.color.white,
            R.color.white, R.color.white};
}
