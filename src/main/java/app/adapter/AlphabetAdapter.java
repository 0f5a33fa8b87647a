/*
 * Shows a list of objects as text rows and sends taps to one replaceable listener. Items come from
 * the letters constructor or, in subclasses, from the protected list. Binding writes
 * getTypeName(position) only into item views that are TextViews, so a subclass with another layout
 * overrides createViewHolder and binding. The click wrapper reads the listener at tap time, so
 * setOnItemClickListener also works on rows already created.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of items, one view of the given layout each; a tap goes to the click listener. An item
 * view that is a TextView shows getTypeName(position) (a letter of the word lists' index).
 */
public class AlphabetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    protected List<Object> items = new ArrayList<>();
    final int layoutRes;
    View.OnClickListener onItemClickListener;

    public static class AlphabetViewHolder extends RecyclerView.ViewHolder {
        public AlphabetViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Leaves the list empty for a subclass to fill.
     */
    public AlphabetAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public AlphabetAdapter(Context context, List<String> letters, int layoutRes) {
        this(context, layoutRes);
        items.addAll(letters);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * String.valueOf lets any item type be shown; a null item shows as the text null.
     */
    protected String getTypeName(int offset) {
        return String.valueOf(items.get(offset));
    }

    protected RecyclerView.ViewHolder createViewHolder(View view) {
        return new AlphabetViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        // One wrapper is set per view at creation; while the listener is null, a tap does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onClick(v);
            }
        });
        return createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof TextView) ((TextView) holder.itemView).setText(getTypeName(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
