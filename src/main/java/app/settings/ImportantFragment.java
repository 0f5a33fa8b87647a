/*
 * The shared word-list fragment set up for the Important tab: it reports IMPORTANT_TAB and builds
 * its adapter with a filter on the speciality column.
 */
package app.settings;

import com.solrivo.android.main.activity.DictionaryActivity;

import app.adapter.WordListAdapter2;

/** The Important tab: the dictionary's important words (speciality '1'). */
public class ImportantFragment extends BaseWordListFragment {

    @Override
    protected int getListType() {
        return DictionaryActivity.IMPORTANT_TAB;
    }

    @Override
    protected void onLoadData() {
        // The filter goes into the adapter's WHERE clause, and applySearch joins it to the pattern
        // with " and ", so searches on this tab stay within these words.
        wordAdapter = new WordListAdapter2(getActivity(), database, "speciality='1'", itemClickListener, itemLongClickListener);
        wordAdapter.load();
    }
}
