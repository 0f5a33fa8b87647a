/*
 * Lists the string array list_item_choices as plain text rows and hands a tap to one listener,
 * which learns the chosen index from the row's Integer tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;

/** The list-item choices (R.array.list_item_choices), a row each; a row's tag is its position. */
public class ChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final String[] choices;
    View.OnClickListener itemClickListener;

    public ChoiceAdapter(Context context) {
        // The array is read once at construction; getItemCount and binding use this copy.
        choices = context.getResources().getStringArray(R.array.list_item_choices);
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because the root of simple_list_item_1 is a TextView.
        TextView row = (TextView) holder.itemView;
        row.setText(choices[position]);
        row.setTag(position);
        // The listener is set on every bind, so one given after rows exist takes effect as they
        // rebind.
        row.setOnClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return choices.length;
    }
}
