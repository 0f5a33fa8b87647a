package app.adapter;

/** What a word list tells the screen that hosts it; WordListAdapter only keeps it. */
public interface AdapterCallbacks {
}
