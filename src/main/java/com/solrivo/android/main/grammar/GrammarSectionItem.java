package com.solrivo.android.main.grammar;

/** A section header of the grammar list, expanded or shrunk. */
public class GrammarSectionItem extends GrammarItem {
    public boolean expanded;

    public GrammarSectionItem(String title, boolean expanded) {
        super(0, title);
        this.expanded = expanded;
    }
}
