/*
 * Extends the word row with the count text and the select, delete, row and gloss views. The gloss
 * is the meaning view itself, so tapping the meaning runs the gloss listener rather than the row's
 * click. applyTextSizes adds the date size to the word and meaning sizes.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.utility.DisplaySettings;

/** A history row: adds the time, the gloss (meaning) line and its open and delete controls. */
public class SessionRowViewHolder extends SessionViewHolder {
    public final TextView countText;
    public final View sessionView;
    public final View deleteView;
    public final View selectView;
    public final View rowView;
    public final View glossView;
    public final View glossContainer;

    public SessionRowViewHolder(Context context, View view, View.OnClickListener clickListener,
                                View.OnLongClickListener longClickListener, View.OnClickListener glossClickListener) {
        super(view, clickListener, longClickListener);
        sessionView = view;
        // This view is required, because applyTextSizes sizes it without a null check.
        countText = view.findViewById(R.id.count);
        deleteView = view.findViewById(R.id.delete);
        selectView = view.findViewById(R.id.select);
        rowView = view.findViewById(R.id.row);
        glossView = meaning;
        glossContainer = view.findViewById(R.id.gloss_container);
        glossView.setOnClickListener(glossClickListener);
    }

    @Override
    public void applyTextSizes() {
        // The superclass call comes first, so word and meaning get their sizes too.
        super.applyTextSizes();
        countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplaySettings.getInstance(countText.getContext()).listDateSize);
    }
}
