/*
 * Swipe-to-refresh listener that hands each pull to HistoryListFragment.reloadData. It does not
 * stop the refresh spinner itself.
 */
package app.settings;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Pull to refresh reloads the list. */
class HistoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HistoryListFragment fragment;

    HistoryRefreshListener(HistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reloadData();
    }
}
