/*
 * Reports Back from onKeyPreIme, which sees the key before the input method can take it to hide
 * the keyboard, so the listener hears it while editing.
 */
package com.solrivo.android.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

/** A text box that tells its listener when Back is pressed while it is being edited. */
public class MyAutoComplete extends AutoCompleteTextView {

    public interface OnBackListener {
        void onBack();
    }

    OnBackListener onBackListener;

    public MyAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackListener(OnBackListener listener) {
        onBackListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of Back fires, so one press calls onBack once. With no listener set,
        // nothing is called.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onBackListener != null)
            onBackListener.onBack();
        // The key always goes on to the base handling, so the usual Back behaviour still follows.
        return super.onKeyPreIme(keyCode, event);
    }
}
