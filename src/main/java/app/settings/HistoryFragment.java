/*
 * Serves the history tab of DictionaryActivity as a word list whose adapter is a
 * SessionHistoryAdapter built here from the activity's handler and the inherited recycler view.
 * The inherited footer's text and icon both open a dialog listing the adapter's session names, and
 * the chosen index is passed back to the adapter. The fragment also registers itself on the
 * activity each time its view is created, and supplies the title, icon, tab id and empty-list
 * message.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.NewUtil;

import app.adapter.SessionHistoryAdapter;
import dialog.DialogResultListener;

public class HistoryFragment extends HistoryListFragment {

    @Override
    public app.adapter.BaseWordAdapter createAdapter() {
        // the footer's "Sessions" offers the sessions; the one chosen narrows the list
        View.OnClickListener sessions = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast happens at click time and not when the listener is built, because
                // createAdapter has not yet returned when the listener is created; it relies on
                // the inherited adapter field holding a SessionHistoryAdapter by then.
                final SessionHistoryAdapter list = (SessionHistoryAdapter) adapter;
                // The preselected row is the adapter's selected session plus one, so a selected
                // session of 2 preselects dialog row 3.
                NewUtil.showSimpleDialog(getActivity(), "Sessions", "OK", "CANCEL", list.getSessionNames(), list.getSelectedSession() + 1, new DialogResultListener() {
                    @Override
                    public void onResult(int selectedIndex) {
                        list.selectSession(selectedIndex);
                    }
                });
            }
        };
        // Both footer views share one listener, so a tap on either opens the same dialog; the
        // footer must already be inflated before createAdapter runs.
        footer.findViewById(R.id.text_1).setOnClickListener(sessions);
        footer.findViewById(R.id.icon_1).setOnClickListener(sessions);
        // Both casts assume the host is a DictionaryActivity; any other host throws
        // ClassCastException here.
        return new app.adapter.SessionHistoryAdapter(getActivity(), ((DictionaryActivity) getActivity()).getHandler(), recyclerView);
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
     * Publishes this instance on the activity on every view creation, so the activity's reference
     * follows the current fragment.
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
