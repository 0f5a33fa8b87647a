/*
 * Binds tab rows for a reorderable list. The base adapter fills each row first, then its title is
 * sized in pixels from the shared ReorderableAdapter.displaySettings and its icon is taken from
 * the TabItem at that position, using the item_tab_order layout.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;

import com.mobtop.android.english.R;
import model.TabItem;

import java.util.List;

public class TabOrderAdapter extends ReorderableAdapter {

    public TabOrderAdapter(List<TabItem> tabIcons, Context context, ReorderListener reorderListener) {
        super(tabIcons, context, reorderListener);
    }

    @Override
    public void onBindViewHolder(ReorderableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ReorderableAdapter.displaySettings.settingScreenItemTitleSize);
        holder.icon.setImageResource(items.get(position).getIconRes());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_tab_order;
    }
}
