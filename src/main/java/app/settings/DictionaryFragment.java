/*
 * The shared word-list fragment set up for the Words tab: it reports DICTIONARY_TAB as its type
 * and builds its adapter with no filter, so every row of the words table is listed.
 */
package app.settings;

import com.solrivo.android.main.activity.DictionaryActivity;

import app.adapter.WordListAdapter2;

/** The Words tab: all the dictionary's words. */
public class DictionaryFragment extends BaseWordListFragment {

    @Override
    protected int getListType() {
        return DictionaryActivity.DICTIONARY_TAB;
    }

    @Override
    protected void onLoadData() {
        wordAdapter = new WordListAdapter2(getActivity(), database, null, itemClickListener, itemLongClickListener);
        // Runs on the caller's thread, which must not be the main thread: both sorted lists are
        // read before load returns.
        wordAdapter.load();
    }
}
