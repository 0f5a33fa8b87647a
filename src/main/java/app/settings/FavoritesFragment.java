/*
 * Supplies the favorites variant of the shared history list screen by overriding its hooks: icon,
 * title, empty-list text, tab mode id, and an adapter built from the hosting DictionaryActivity's
 * database and the inherited recyclerView. The host must be a DictionaryActivity, since both the
 * adapter factory and onViewCreated cast to it.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;

import app.adapter.BaseWordAdapter;
import app.adapter.FavoriteWordList;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.DictionaryActivity;

public class FavoritesFragment extends HistoryListFragment {

    @Override
    protected int getPrimaryIconRes() {
        return R.drawable.grap_chart;
    }

    @Override
    protected String getTitle() {
        return "G-view";
    }

    @Override
    public BaseWordAdapter createAdapter() {
        return new FavoriteWordList(getActivity(),((DictionaryActivity)getActivity()).getDatabase(),recyclerView);
    }

    /**
     * Only registers this instance with DictionaryActivity. No inherited onViewCreated body runs.
     */
    @Override
    public void onViewCreated(View view,final Bundle savedInstanceState) {
        ((DictionaryActivity) getActivity()).setFavoriteFragment(this);
    }

    @Override
    protected String getEmptyMessage() {
        return  getString(R.string.no_favorite);
    }

    @Override
    protected int getModeId() {
        return DictionaryActivity.FAVORITE_TAB;
    }
}
