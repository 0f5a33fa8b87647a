/*
 * Shows the word-of-the-day log as a history list. Its adapter is a LogWordList built on the
 * host's handler, the fragment registers itself with the host as the log fragment when its view is
 * created, and new entries are appended through showWordOfDay.
 */
package app.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.DictionaryActivity;

import app.adapter.BaseWordAdapter;
import app.adapter.LogWordList;
import model.WordOfTheDayEntry;

public class WordOfDayFragment extends HistoryListFragment {
    @Override
    public BaseWordAdapter createAdapter() {
        Handler h = ((DictionaryActivity) getActivity()).getHandler();
        return new LogWordList(getActivity(), h, recyclerView);
    }

    @Override
    protected int getModeId() {
        return DictionaryActivity.LOG_VIEW_TAB;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DictionaryActivity ac = (DictionaryActivity) getActivity();
        ac.setLogFragment(this);
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.no_word_of_day_log);
    }

    /**
     * Ignored until the adapter exists. It assumes the adapter is a LogWordList, as createAdapter
     * builds.
     */
    public void showWordOfDay(final WordOfTheDayEntry entry) {
        if (adapter == null) return;
        ((LogWordList) adapter).addEntry(entry);
    }
}
