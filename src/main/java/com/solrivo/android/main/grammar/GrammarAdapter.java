/*
 * Feeds a RecyclerView with a mixed list of grammar rows, where view type 1 is a rule row and
 * every other type is a section header. getItemViewType reports each item's type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. The bind step
 * casts the item to GrammarRuleItem or GrammarSectionItem using the same type test. The adapter
 * holds the passed list by reference, so edits to that list appear after a RecyclerView notify
 * call, while originalItems keeps a separate copy taken at construction.
 */
package com.solrivo.android.main.grammar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.utility.Util;
import textcolor.TextColorUtil;
import inflater.ViewInflater;

import java.util.ArrayList;
import java.util.List;

public class GrammarAdapter extends RecyclerView.Adapter {
    List<GrammarItem> items;
    /**
     * A new ArrayList filled from the list passed in, so later adds or removals on that list do
     * not reach this copy.
     */
    final List<GrammarItem> originalItems;
    Context context;

    public GrammarAdapter(Context context, ArrayList<GrammarItem> list) {
        this.context = context;
        this.items = list;
        this.originalItems = new ArrayList(list);
    }

    @Override
    public int getItemCount() {
        List<GrammarItem> list = this.items;
        // A null list reports zero rows instead of throwing.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int i) {
        return this.items.get(i).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Tags the row view with its adapter position, so code that holds only the view can find
        // the item's index in items.
        itemViewHolder.itemView.setTag(i);
        if (this.items.get(i).getType() == 1) {
            // The chapter number counts the rule rows up to this one, so header rows take none.
            int chapter = 0;
            // Scans from the top on every bind, so the cost grows with position; for types
            // [header, rule, rule, header, rule] the row at index 4 gets chapter 3.
            for (int n = 0; n <= i; n++) {
                if (this.items.get(n).getType() == 1) chapter++;
            }
            itemViewHolder.chapterTextView.setText("" + chapter);
            // Only the light theme sets a background colour; the dark branch changes the text
            // colour alone.
            if (Util.isLightTheme(this.context)) {
                TextColorUtil.setTextColor(this.context, R.color.black, itemViewHolder.chapterTextView);
                itemViewHolder.chapterTextView.setBackgroundColor(this.context.getResources().getColor(R.color.ice_white));
            } else {
                TextColorUtil.setTextColor(this.context, R.color.white, itemViewHolder.chapterTextView);
            }
            itemViewHolder.parentTextView.setText(this.items.get(i).title);
            // Relies on every type 1 item being a GrammarRuleItem; any other class that reports
            // type 1 throws ClassCastException here.
            itemViewHolder.childTextView.setText(((GrammarRuleItem) this.items.get(i)).description);
            return;
        }
        // Valid for header rows because onCreateViewHolder builds a HeaderViewHolder for every
        // type other than 1, and HeaderViewHolder extends ItemViewHolder, so the earlier cast also
        // succeeded.
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) itemViewHolder;
        headerViewHolder.headerTextView.setText(this.items.get(i).title);
        // Shows the shink drawable while the section is expanded and the expand drawable while it
        // is collapsed.
        headerViewHolder.expandIcon.setImageResource(((GrammarSectionItem) this.items.get(i)).expanded ? R.drawable.shink : R.drawable.expand);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Must use the same type test as onBindViewHolder, because each branch there casts the
        // holder to the class created here.
        if (viewType == 1) {
            return new ItemViewHolder(ViewInflater.inflate(viewGroup, R.layout.grammer_appendix_item, viewGroup, false));
        }
        return new HeaderViewHolder(ViewInflater.inflate(viewGroup, R.layout.grammar_header_view, viewGroup, false));
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView childTextView;
        TextView chapterTextView;
        TextView parentTextView;

        public ItemViewHolder(View view) {
            super(view);
            this.parentTextView = (TextView) view.findViewById(R.id.parents_text);
            this.childTextView = (TextView) view.findViewById(R.id.child_text);
            this.chapterTextView = (TextView) view.findViewById(R.id.chapter);
        }
    }

    /**
     * Its super constructor also looks up the rule-row ids, so the inherited text view fields are
     * filled from the header layout, or left null where that layout lacks those ids.
     */
    public static class HeaderViewHolder extends ItemViewHolder {
        ImageView expandIcon;
        TextView headerTextView;

        public HeaderViewHolder(View view) {
            super(view);
            this.headerTextView = (TextView) view.findViewById(R.id.tv_grammar_header);
            this.expandIcon = (ImageView) view.findViewById(R.id.show_expand);
        }
    }
}
