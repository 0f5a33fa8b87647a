package com.solrivo.android.main.grammar;

/** A row of the grammar list: a rule (type 1) or a section header (type 0). */
public class GrammarItem {
    final int type;
    final String title;

    GrammarItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }
}
