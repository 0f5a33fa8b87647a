/*
 * Finds the word and meaning views of a row layout and puts both listeners on the whole row.
 * applyTextSizes reads the current DisplaySettings sizes as pixels, so calling it on each bind
 * shows changed sizes as rows rebind.
 */
package app.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.utility.DisplaySettings;

/** A word row: word and meaning; a tap opens the word, a long press runs its task. */
public class SessionViewHolder extends RecyclerView.ViewHolder {
    public final TextView word;
    public final TextView meaning;

    public SessionViewHolder(View view, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        super(view);
        word = view.findViewById(R.id.word);
        meaning = view.findViewById(R.id.meaning);
        // Either listener may be null; the row then has no handler for that gesture.
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(longClickListener);
    }

    /** Gives the row the list text sizes of the Display page. */
    public void applyTextSizes() {
        DisplaySettings settings = DisplaySettings.getInstance(itemView.getContext());
        word.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.listWordSize);
        meaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.listMeaningSize);
    }
}
