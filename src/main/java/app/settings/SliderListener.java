/*
 * Transparency slider listener: each new position is stored and then applied to the indicator
 * image on the page.
 */
package app.settings;

import android.widget.ImageView;

import com.mobtop.android.english.R;
import com.rey.material.widget.Slider;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.Util;

/** The transparency slider stores its value under a1 and shows it on the indicator. */
class SliderListener implements Slider.OnPositionChangeListener {
    final BackgroundFeaturesFragment fragment;

    SliderListener(BackgroundFeaturesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
        // fromUser is not checked, so a position set in code is stored too. The indicator is
        // looked up through layoutView on each change, and its alpha is set from the same
        // newValue.
        AppPrefs.putInt(fragment.getActivity(), "a1", newValue);
        Util.setIndicatorAlpha(fragment.getActivity(), (ImageView) fragment.layoutView.findViewById(R.id.image_indicator), newValue);
    }
}
