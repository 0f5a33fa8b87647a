package com.solrivo.android.main.grammar;

/** A grammar rule: its title and description. */
public class GrammarRuleItem extends GrammarItem {
    final String description;

    public GrammarRuleItem(String title, String description) {
        super(1, title);
        this.description = description;
    }
}
