package com.solrivo.android.main.utility;

import android.content.Context;

public class DimenUtil {

    /** A dimension resource in pixels, times the text scale. */
    public static float getScaledDimension(Context context, int dimenRes, float scale) {
        return context.getResources().getDimension(dimenRes) * scale;
    }
}
