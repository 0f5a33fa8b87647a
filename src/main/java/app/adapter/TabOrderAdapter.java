package app.adapter;

import android.content.Context;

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
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the stored size is applied in pixels.
        holder.title.setTextSize(0, ReorderableAdapter.displaySettings.settingScreenItemTitleSize);
        // The accent value is used as a drawable resource id here.
        holder.icon.setImageResource(items.get(position).getAccentValue());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_tab_order;
    }
}
