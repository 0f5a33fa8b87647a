package app.adapter;

/** The word suggestions of a search box; WordListAdapter only takes it. */
public class WordAutoCompleteAdapter {
}
