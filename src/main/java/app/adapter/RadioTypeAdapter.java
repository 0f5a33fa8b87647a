/*
 * Shows one radio row per name in AppConstants.typeNames, built as RadioItem objects in the
 * constructor and kept in the inherited items list. selectItem rewrites the checked flags so a
 * single item is checked, and each bind copies that flag onto the row's RadioButton. The base
 * AlphabetAdapter gets holders through createViewHolder and labels through getTypeName.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.rey.material.widget.RadioButton;
import com.rey.material.widget.TextView;
import com.solrivo.android.main.utility.AppConstants;
import model.RadioItem;

public class RadioTypeAdapter extends AlphabetAdapter {

    public RadioTypeAdapter(Context context, int compoundButtonLayout) {
        super(context, compoundButtonLayout);
        for (String name : AppConstants.typeNames) items.add(new RadioItem(name));
    }

    /**
     * The argument is shifted by one, so selectItem(0) checks items[1]. All flags are cleared
     * first so only that item stays checked. An argument of items.size() - 1 or more makes get
     * throw.
     */
    public void selectItem(int item) {
        int selected = item + 1;
        for (int t = 0; t < items.size(); t++) {
            RadioItem radioItem = (RadioItem) items.get(t);
            radioItem.setChecked(false);
        }
        RadioItem radioItem = (RadioItem) items.get(selected);
        radioItem.setChecked(true);
        notifyDataSetChanged();
    }

    static class RadioTypeViewHolder extends AlphabetViewHolder {
        TextView typeName;
        RadioButton radio;

        RadioTypeViewHolder(View v) {
            super(v);
            radio = (RadioButton) v.findViewById(R.id.radio);
            typeName = (TextView) v.findViewById(R.id.type_name);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RadioTypeViewHolder typeViewHolder = (RadioTypeViewHolder) holder;
        RadioItem radioItem = (RadioItem) items.get(position);
        // Set on every bind, checked or not, so a recycled row does not keep the previous item's
        // state.
        typeViewHolder.radio.setChecked(radioItem.isChecked());

        typeViewHolder.typeName.setText(AppConstants.typeNames[position]);
    }

    @Override
    protected String getTypeName(int offset) {
        RadioItem radioItem = (RadioItem) items.get(offset);
        return radioItem.getName();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View v) {
        return new RadioTypeViewHolder(v);
    }
}
