/*
 * Text-size SeekBar listener: each progress value is saved and then passed to the fragment to
 * resize its sample text.
 */
package app.settings;

import android.widget.SeekBar;

import com.solrivo.android.main.utility.AppPrefs;

/** The text size bar stores its index under b50 and resizes the sample text. */
class TextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final DisplaySettingsFragment fragment;

    TextSizeSeekBarListener(DisplaySettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so setting the progress in code also stores it and resizes the
        // sample. The value is stored before applyTextSize runs.
        AppPrefs.putInt(fragment.getActivity(), "b50", progress);
        fragment.applyTextSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
