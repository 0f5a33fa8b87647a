/*
 * Holds the display values of one theme in final fields that are read through getters. The
 * constructor takes a style id but does not store it, so no getter returns it. The colour
 * arguments are kept exactly as given.
 */
package theme;

/**
 * One theme of the theme pages: its name and the colours its preview shows (ThemeBackgrounds holds
 * them by theme index; the style the app then wears is Util.applyTheme's).
 */
public class ThemeEntry {
    final String name;
    final int primaryColor, tabStripColor, iconColor, dividerColor, titleBarColor;

    public ThemeEntry(String name, int primaryColor, int style, int tabStripColor, int iconColor, int dividerColor, int titleBarColor) {
        this.name = name;
        this.primaryColor = primaryColor;
        this.tabStripColor = tabStripColor;
        this.iconColor = iconColor;
        this.dividerColor = dividerColor;
        this.titleBarColor = titleBarColor;
    }

    public String getName() {
        return name;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getTabStripColor() {
        return tabStripColor;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getTitleBarColor() {
        return titleBarColor;
    }
}
