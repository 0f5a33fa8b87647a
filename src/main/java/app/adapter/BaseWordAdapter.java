/*
 * Holds a list of WordEntry that reload rebuilds: queryItems runs on a new thread, then the result
 * replaces the list and the adapter is notified through the handler. Subclasses supply queryItems
 * and the rows, while sortIndex, the click listeners and the optional empty view and RecyclerView
 * are kept here for them. An observer registered at construction keeps the empty view and the
 * list's visibility in step with every full change, insert and remove.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import model.WordEntry;

/**
 * A word list that loads its items off the main thread and shows them once loaded, with an
 * optional empty view. Item views carry their adapter position as an Integer tag.
 */
public abstract class BaseWordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected Handler handler;
    protected List<WordEntry> items = new ArrayList<>();
    protected View.OnClickListener onItemClickListener;
    protected View.OnLongClickListener onItemLongClickListener;
    protected int sortIndex;
    View emptyView;
    RecyclerView recyclerView;

    protected BaseWordAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Moves and in-place changes leave the count as it is, so only these three events are
        // watched.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyView();
            }
        });
    }

    /** Runs on a worker thread and returns the list to show. */
    protected abstract List<WordEntry> queryItems();

    public void initialize() {
        reload();
    }

    /**
     * Every call starts its own thread. The handler must run on the main thread, because the swap
     * of items and notifyDataSetChanged touch the views. Until the first result arrives, items is
     * the empty list, so the empty view shows.
     */
    public void reload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<WordEntry> list = queryItems();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        items = list;
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    public void refreshList() {
        reload();
    }

    /**
     * A position out of range, such as -1 for a row no longer in the adapter, gives null instead
     * of throwing.
     */
    public WordEntry getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public WordEntry getWordAt(int position) {
        return getItem(position);
    }

    public int getWordCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /** Shows the list in the order of the given sort option. */
    public void setSortIndex(int index) {
        // The order is applied inside queryItems, so a new index needs a full reload.
        sortIndex = index;
        reload();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        updateEmptyView();
    }

    /**
     * Exactly one of the two is visible: the empty view when there are no items, the list
     * otherwise. Either view may be unset.
     */
    void updateEmptyView() {
        boolean empty = items.isEmpty();
        if (emptyView != null) emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (recyclerView != null) recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
