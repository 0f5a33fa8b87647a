package app.settings;

import android.os.Bundle;
import android.view.View;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.DictionaryActivity;

/**
 * Session history list. The host activity must be a DictionaryActivity.
 */
public class HistoryFragment extends HistoryListFragment {

    @Override
    public app.adapter.BaseWordAdapter createAdapter() {
        return new app.adapter.SessionHistoryAdapter(getActivity(), ((DictionaryActivity) getActivity()).getShowDetail(), recyclerView);
    }

    @Override
    protected
    String getEmptyMessage() {
        return getString(R.string.no_history);
    }

    @Override
    protected int getModeId() {
        return DictionaryActivity.HISTORY_TAB;
    }

    /**
     * Registers this fragment with the host activity once its view exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((DictionaryActivity) getActivity()).historyFragment = this;
    }

    @Override
    protected
    String getTitle() {
        return "Sessions";
    }

    @Override
    protected int getPrimaryIconRes() {
        return R.drawable.thin_history;
    }
}
