/*
 * A plain ImageButton with only the inflation constructor, so it is made from layout XML rather
 * than from a Context alone.
 */
package com.solrivo.android.main.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** A screen's floating action button. */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
