/*
 * Lists the search-result parts for the user to reorder. It reuses ReorderableAdapter's drag, bind
 * and move logic and only supplies the row layout item_search_order, which must hold a title
 * TextView.
 */
package adapter;

import android.content.Context;

import com.mobtop.android.english.R;

import java.util.ArrayList;

import app.adapter.ReorderableAdapter;
import model.TabItem;

/** The parts of a search result, in the order the user drags them to (Display settings). */
public class SearchOrderAdapter extends ReorderableAdapter {

    public SearchOrderAdapter(ArrayList<TabItem> items, Context context, ReorderListener listener) {
        super(items, context, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_search_order;
    }
}
