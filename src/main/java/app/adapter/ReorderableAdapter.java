/*
 * Binds a caller-owned list of TabItem to rows and changes that same list when items move, so the
 * owner sees the new order directly. A long press hands the row's current item to
 * listener.startItemDrag; a drop then calls moveItem, which reorders the list, animates the move
 * and reports it back. Constructing any instance also refreshes the shared static displaySettings.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.utility.DisplaySettings;

import java.util.List;

import model.TabItem;

/**
 * A list whose rows the user reorders by dragging: a long press starts the drag through the
 * listener, and a drop handled by drag.DragReorderListener moves the item with moveItem.
 * Subclasses give the row layout, which holds a TextView "title" and may hold an ImageView "icon".
 */
public abstract class ReorderableAdapter extends RecyclerView.Adapter<ReorderableAdapter.ReorderableViewHolder> {
    /**
     * Static, so the most recently constructed adapter sets the value every user of the field
     * sees.
     */
    public static DisplaySettings displaySettings;
    public final List<TabItem> items;
    public final ReorderListener listener;
    final Context context;

    public ReorderableAdapter(List<TabItem> items, Context context, ReorderListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        displaySettings = DisplaySettings.getInstance(context);
    }

    protected abstract int getLayoutId();

    @Override
    public ReorderableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ReorderableViewHolder holder = new ReorderableViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The position is read at press time, so after earlier moves it still names the
                // row's current item.
                listener.startItemDrag(view, items.get(holder.getAdapterPosition()));
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ReorderableViewHolder holder, int position) {
        holder.title.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Moves the item at from to to and tells the listener (to, from). */
    public void moveItem(int from, int to) {
        if (from == to || from < 0 || to < 0) return;
        // Remove, then insert: with items [A, B, C], moveItem(0, 2) first gives [B, C] and then
        // [B, C, A].
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
        // The destination comes first in the argument order.
        listener.onItemMoved(to, from);
    }

    public static class ReorderableViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView icon;

        public ReorderableViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            // Null when the layout has no icon view.
            icon = view.findViewById(R.id.icon);
        }
    }

    /** The page that owns the list: it starts the drags and keeps the order it is told. */
    public interface ReorderListener {
        void startItemDrag(View view, TabItem item);

        void onItemMoved(int toPosition, int fromPosition);

        /**
         * These defaults do nothing, so implementers need only the two methods above.
         */
        default void onDragStarted(int position) {
        }

        default void onItemRemoved(int position) {
        }
    }
}
