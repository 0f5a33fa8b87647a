package app.settings;

import android.os.Bundle;
import android.view.View;

import app.adapter.BaseWordAdapter;
import app.adapter.FavoriteWordList;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.DictionaryActivity;

/**
 * History list variant for favourites. It supplies its own icon, title, adapter, empty-state text
 * and mode id.
 */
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
        return new FavoriteWordList(h(),((DictionaryActivity)h()).getDatabase(),recyclerView);
    }

    /**
     * Only registers this instance with DictionaryActivity. No inherited m0 body runs.
     */
    @Override
    public void m0(View view,final Bundle savedInstanceState) {
        ((DictionaryActivity) h()).setFavoriteFragment(this);
    }

    @Override
    protected String getEmptyMessage() {
        return  G(R.string.no_favorite);
    }

    @Override
    protected int getModeId() {
        return DictionaryActivity.FAVORITE_TAB;
    }
}
