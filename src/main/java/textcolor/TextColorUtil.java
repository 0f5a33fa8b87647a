/*
 * Turns a colour resource id into a colour int through the context and sets it as the text view's
 * colour.
 */
package textcolor;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class TextColorUtil {

    public static void setTextColor(Context context, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
