/*
 * An ImageButton whose colour is set at run time through its background tint.
 */
package com.solrivo.android.main.fab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** The small action button of the theme previews, in its theme's colour. */
public class FloatingActionButtonSmall extends ImageButton {

    public FloatingActionButtonSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonColor(int color) {
        // The argument is a colour int, not a resource id; a single-colour ColorStateList covers
        // every state, pressed included.
        setBackgroundTintList(ColorStateList.valueOf(color));
    }
}
