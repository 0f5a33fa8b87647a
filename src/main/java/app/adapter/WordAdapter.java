/*
 * Shows a list of WordEntry in rows of a caller-chosen layout, filling the item_word and
 * item_meaning TextViews on each bind; setItems swaps the whole list and redraws it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;

import java.util.ArrayList;
import java.util.List;

import model.WordEntry;

/** Words with their meanings, each in a row of the given layout (TextViews item_word and item_meaning). */
public class WordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Context context;
    final int layoutRes;
    List<WordEntry> items;

    public WordAdapter(Context context, List<WordEntry> items, int layoutRes) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount works before any items arrive.
        this.items = items == null ? new ArrayList<WordEntry>() : items;
        this.layoutRes = layoutRes;
    }

    public void setItems(List<WordEntry> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty subclass. The row views are looked up on each
        // bind rather than cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.item_word)).setText(items.get(position).getWord());
        ((TextView) row.findViewById(R.id.item_meaning)).setText(items.get(position).getMeaning());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
