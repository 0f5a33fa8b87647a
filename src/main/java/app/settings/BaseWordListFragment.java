/*
 * Drives a scrolling word list that shows either the English side or the meaning side of the
 * dictionary. A letter index sits beside the list, and a footer bar hides and returns as the list
 * scrolls. The host activity supplies the handler, database and search box in onCreateView, and it
 * must also be an ActivityCallback so the fragment can read the screen height. Searches, letter
 * jumps and saves run on worker threads and post their results back to the UI thread. The active
 * side is read from the visibility of the English letter index, and every switch of side clears
 * the list and swaps the two indexes.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.itemdecorations.DividerItemDecoration;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.WrapContentLinearLayoutManager;

import java.util.Timer;

import app.adapter.AlphabetAdapter;
import app.adapter.WordListAdapter2;
import callback.ActivityCallback;
import database.DatabaseHelper;
import model.WordEntry;
import model.WordOfTheDayEntry;
import quickreturn.QuickReturnHelper;

/**
 * Subclasses supply getListType and onLoadData; the rest of the list, footer, search and
 * pattern-search handling is shared here.
 */
public abstract class BaseWordListFragment extends Fragment {
    /**
     * Set in onCreateView to the negative title-and-tab-strip height plus four dp. Negating it and
     * adding the helper's current offset gives the pixel offset for placing a row just under the
     * top bars.
     */
    int quickReturnOffset;

    RecyclerView.LayoutManager layoutManager;
    Handler handler;
    QuickReturnHelper quickReturnHelper;
    DatabaseHelper database;
    WordListAdapter2 wordAdapter;
    RecyclerView recyclerView;
    View rootView;
    TextView footerText;
    View footerView;
    /**
     * Runs one DelayedScrollTask after view creation. It is cancelled in onDestroy, which drops
     * the task if it has not run yet.
     */
    Timer scrollTimer;

    View englishCharLayout;
    View banglaCharLayout;
    AutoCompleteTextView searchInput;

    private ActivityCallback quickReturnListener;

    /**
     * Opens the word at the row's tag plus one. Any exception is swallowed, such as a missing tag
     * or a host that is not a DictionaryActivity, so a tap never crashes the list.
     */
    protected View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DictionaryActivity ac = (DictionaryActivity) getActivity();
                int index = (Integer) v.getTag() + 1;
                ac.openWord(wordAdapter == null ? null : wordAdapter.getWordAt(index));
            } catch (Exception ignored) {
            }
        }
    };

    protected  View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Uses the same tag-plus-one mapping as a tap; an empty slot consumes the press
            // without saving anything.
            int index = (Integer) v.getTag() + 1;
            final WordEntry entry = wordAdapter.getWordAt(index);
            if (entry == null) return true;

            // Taken now: the save may end after the fragment has left its activity.
            final DictionaryActivity ac = (DictionaryActivity) getActivity();
            try {
                // Saving touches the database, so it runs on its own thread. The result is passed
                // back through the activity's UI thread to update the favourite state.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String engWord = entry.getEnglish();
                        String banWord = entry.getBangla();

                        final boolean wordSaved = Util.saveWord(engWord, banWord, database, ac);
                        ac.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ac.updateFavoriteState(wordSaved, new WordOfTheDayEntry(entry.getEnglish(), entry.getBangla()));
                            }
                        });
                    }
                }).start();
            } catch (Exception ignored) {
            }
            // Always true, so the long press is consumed and no tap follows it.
            return true;
        }
    };

    /**
     * engVis is the English index's visibility and banVis is the meaning index's. The adapter's
     * mode follows engVis, the list is emptied, and the footer text follows the new mode. Does
     * nothing before the view exists.
     */
    private void setCharLayoutVisibility(int engVis, int banVis) {
        if (rootView == null) return;

        // Detach the adapter while the dataset is cleared and the layouts switch.
        recyclerView.setAdapter(null);

        wordAdapter.setEnglishMode(engVis == View.VISIBLE);
        wordAdapter.clear();
        englishCharLayout.setVisibility(engVis);
        banglaCharLayout.setVisibility(banVis);

        // Reattaching the adapter makes the list redraw from the cleared dataset.
        recyclerView.setAdapter(wordAdapter);
        updateFooterText(wordAdapter.isEnglishMode());
    }

    private void updateFooterText(boolean english) {
        // On tablets the footer text and messenger state are left unchanged.
        if(Util.isTablet(getActivity())) return;

        if (english) {
            footerText.setText(getString(R.string.english_to_meaning, Util.getLanguageName(getActivity())));
        } else {
            footerText.setText(getString(R.string.meaning_to_english, Util.getLanguageName(getActivity())));
        }

        // In messenger mode 1 the messenger is enabled only on the English side.
        if (AppConstants.MESSENGER_MODE == 1) {
            ((DictionaryActivity) getActivity()).setMessengerEnabled(english);
        }
    }

    protected abstract int getListType();

    /**
     * Re-runs a search so the list follows the search box. Nothing happens while the adapter is
     * busy or before the home fragment exists. On the English side, if searchWord rejects the box
     * text (for example when it is empty), the home fragment's fallback word is searched. On the
     * other side a current word must exist; a rejected box text searches that word, or the
     * fallback word when the current word is empty.
     */
    public void updateSuggestions() {
        if (rootView == null || getActivity() == null || wordAdapter == null) return;
        if (wordAdapter.isBusy()) return;

        HomeFragment homeFragment = ((DictionaryActivity) getActivity()).homeFragment;
        if (homeFragment == null || rootView == null) return;
        // Reattaches the adapter if it was left detached.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(wordAdapter);
        }
        if (searchInput == null) {
            return;
        }
        if (wordAdapter.isEnglishMode()) {
            if (!searchWord(searchInput.getText().toString())) {
                searchWord(homeFragment.getFallbackWord());
            }
        } else {
            if (homeFragment.getCurrentWord() == null) return;
            if (!searchWord(searchInput.getText().toString())) {
                if (homeFragment.getCurrentWord().isEmpty()) {
                    searchWord(homeFragment.getFallbackWord());
                } else {
                    searchWord(homeFragment.getCurrentWord());
                }
            }
        }
    }

    /**
     * Throws ClassCastException unless the host is an ActivityCallback. onCreateView reads the
     * screen height from this listener, so attachment must come first, as the fragment lifecycle
     * ensures.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The container activity must implement the callback interface
        if (!(context instanceof ActivityCallback)) {
            throw new ClassCastException("Parent container must implement the QuickReturnInterface");
        }
        quickReturnListener = (ActivityCallback) context;
    }

    /**
     * Flips to the other side. In English mode it shows the meaning index; otherwise it shows the
     * English index. Each flip clears the list.
     */
    public void updateCharLayouts() {
        if (wordAdapter == null) return; // not created.
        if (wordAdapter.isEnglishMode()) {
            setCharLayoutVisibility(View.GONE, View.VISIBLE);
        } else {
            setCharLayoutVisibility(View.VISIBLE, View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * The inflated view is kept and returned on later calls, so fields and listeners are set up
     * only once. onDestroyView detaches the view from its old parent so it can be added again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView != null) return rootView;
        rootView = inflater.inflate(R.layout.fragment_word_list, container, false);
        final View view = rootView;

        // The handler, database and search box come from the host, which must be a
        // DictionaryActivity.
        handler = ((DictionaryActivity) getActivity()).getHandler();
        database = ((DictionaryActivity) getActivity()).getDatabase();

        searchInput = ((DictionaryActivity) getActivity()).getSearchBox();

        englishCharLayout = view.findViewById(R.id.english_char_layout);
        banglaCharLayout = view.findViewById(R.id.bangla_char_layout);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv);

        footerView = view.findViewById(R.id.quick_return_footer);

        footerText = (TextView) footerView.findViewById(R.id.text_2);
        // Both the switch label and its icon flip the side.
        View.OnClickListener switchSide = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCharLayouts();
            }
        };
        footerText.setOnClickListener(switchSide);
        footerView.findViewById(R.id.icon_2).setOnClickListener(switchSide);

        Util.setIcon(getContext(), (ImageView) footerView.findViewById(R.id.icon_1), R.drawable.ic_settings_black_24dp);
        ((TextView) (footerView.findViewById(R.id.text_1))).setText("Option");

        Util.setIcon(getContext(), (ImageView) footerView.findViewById(R.id.icon_2), R.drawable.switch_language);

        Util.setIcon(getContext(), (ImageView) footerView.findViewById(R.id.icon_3), R.drawable.custom_search);

        ((TextView) (footerView.findViewById(R.id.text_3))).setText("Custom");
        // The label and the icon of the third footer item both open the pattern dialog.
        View.OnClickListener custom = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomSearch();
            }
        };
        footerView.findViewById(R.id.text_3).setOnClickListener(custom);
        footerView.findViewById(R.id.icon_3).setOnClickListener(custom);

        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        layoutManager = llm;

        RecyclerView.ItemDecoration divider = new DividerItemDecoration(getActivity(), null, Util.getDividerColor(getActivity()));
        recyclerView.addItemDecoration(divider);

        TextView optionText = (TextView) footerView.findViewById(R.id.text_1);
        TextView switchText = (TextView) footerView.findViewById(R.id.text_2);
        Util.styleFooterTexts(getActivity(), optionText, switchText, (TextView) footerView.findViewById(R.id.text_3));

        final Resources resource = getResources();

        // Wait longer when this list's tab is not the selected one
        int wait = ((DictionaryActivity) getActivity()).isTabSelected(getListType()) ? 10 : 100;
        // Example: if this list's tab is selected the scroll task runs after 10 ms; otherwise it
        // runs after 100 ms.
        scrollTimer = new Timer();
        scrollTimer.schedule(new DelayedScrollTask(this), wait);

        int titleHeight = resource.getDimensionPixelSize(R.dimen.bottom_title_and_tab_strip_height);

        int controlHeight = resource.getDimensionPixelSize(R.dimen.bottom_title_and_tab_strip_height);
        int extra = Util.dpToPx(resource, 4);
        // Example: with a strip height of 120 px and 4 dp equal to 12 px, quickReturnOffset is
        // -108.
        quickReturnOffset = -titleHeight + extra;

        int maxYOffset;
        // Initialize the quick return helper
        int mode = 5;

        footerView.setVisibility(View.VISIBLE);
        // The helper is built from the screen height, the footer and both offset limits. The
        // maximum equals controlHeight because maxYOffset holds its negative.
        QuickReturnHelper.QuickReturnBuilder builder = new QuickReturnHelper.QuickReturnBuilder(mode);
        maxYOffset = -controlHeight;
        int screenHeight = quickReturnListener.getScreenHeight();

        builder.setScreenHeight(screenHeight);
        builder.setMinOffset(quickReturnOffset);
        builder.setFooter(footerView);
        builder.setMaxOffset(-maxYOffset);
        builder.setAnimated(true);
        quickReturnHelper = builder.build();

        // Registered as a scroll listener so the footer follows every scroll of the word list.
        recyclerView.addOnScrollListener(quickReturnHelper);

        DictionaryActivity activity = (DictionaryActivity) getActivity();
        activity.styleQuickReturn(rootView);

        return view;
    }

    protected abstract void onLoadData();

    /**
     * Reattaches the adapter, refreshes the footer, rebuilds the English letter index and re-runs
     * the current search, in that order. The meaning-side index is built only when Util.isTablet
     * is false.
     */
    protected void reloadWords() {
        recyclerView.setAdapter(wordAdapter);

        updateFooterText(wordAdapter.isEnglishMode());
        setupAlphabetList(new AlphabetAdapter(getActivity(), wordAdapter.getEnglishLetters(), R.layout.alphabet_text), rootView.findViewById(R.id.english_char_layout));
        //Searching again to reload..
        updateSuggestions();

        if (Util.isTablet(getActivity())) return;

        setupAlphabetList(new AlphabetAdapter(getActivity(), wordAdapter.getBanglaLetters(), R.layout.alphabet_text), rootView.findViewById(R.id.bangla_char_layout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scrollTimer != null) scrollTimer.cancel();
    }

    /**
     * Removes the cached root view from its parent so onCreateView can hand the same view to a new
     * container. Failures are only logged.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            if (rootView == null) return;
            ViewParent parent = rootView.getParent();
            if (parent == null) return;

            ((ViewGroup) parent).removeView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * charLayout must be a RecyclerView; it gets a vertical layout and the letter adapter. Tapping
     * a letter clears the search box, re-reads the active side from the English index's
     * visibility, resets the search and jumps the word list to that letter.
     */
    protected void setupAlphabetList(AlphabetAdapter adapter, View charLayout) {
        RecyclerView rv = (RecyclerView) charLayout;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DictionaryActivity ac = (DictionaryActivity) getActivity();
                ac.clearSearchText();

                if (wordAdapter == null) return;

                boolean isEnglish = getActivity().findViewById(R.id.english_char_layout).getVisibility() == View.VISIBLE;
                wordAdapter.setEnglishMode(isEnglish);
                wordAdapter.resetSearch();

                final TextView letter = (TextView) v;
                // indexOfPrefix runs off the UI thread, and the scroll and redraw are posted back
                // through the handler. Example: if the prefix's index n is 40, row 40 is
                // unhighlighted, row 39 is highlighted, and the list scrolls to position 41.
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        String pre = letter.getText().toString();
                        final int n = wordAdapter.indexOfPrefix(pre);
                        wordAdapter.setHighlighted(n, false);
                        // When n is 0 there is no earlier row, so no second highlight is set.
                        if (n - 1 >= 0) {
                            wordAdapter.setHighlighted(n - 1, true);
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: with quickReturnOffset at -108 and a helper offset of
                                // 0, the row lands 108 px below the top.
                                float offset = quickReturnOffset * -1 + quickReturnHelper.getOffset();
                                LinearLayoutManager layoutManager = (LinearLayoutManager ) BaseWordListFragment.this.layoutManager;
                                layoutManager.scrollToPositionWithOffset(n + 1, (int)offset);
                                wordAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
                t.start();
            }
        });
    }

    /**
     * Returns the English word at the first visible row. An index of -1 (nothing laid out) becomes
     * 0, and 0 becomes 1, so row 0 is never read.
     */
    public String getCurrentEnglish() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.layoutManager;
        int index = layoutManager.findFirstVisibleItemPosition();
        if (index <= 0) index++;
        return wordAdapter.getWordAt(index).getEnglish();
    }

    /**
     * Chooses the row the same way as getCurrentEnglish and returns its meaning.
     */
    public String getCurrentBangla() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.layoutManager;
        int index = layoutManager.findFirstVisibleItemPosition();
        if (index <= 0) index++;
        return wordAdapter.getWordAt(index).getBangla();
    }

    /**
     * Returns null when there is no view or adapter, when the index is outside 0..count, or when
     * reading the word throws. Unlike getCurrentEnglish, an index of 0 is used unchanged.
     */
    public String getNextWord() {
        if (getView() == null
                || wordAdapter == null) return null; // view not visible
        int count = wordAdapter.getCount();

        LinearLayoutManager layoutManager = (LinearLayoutManager)this.layoutManager;
        int index = layoutManager.findFirstVisibleItemPosition();
        if (index < 0 || index > count) return null;

        try {
            return wordAdapter.getWordAt(index).getEnglish();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns false when nothing can be searched. Returns true when a search thread starts or when
     * the word equals the last query, ignoring case. A word written in the other side's script
     * first switches side, which clears the list.
     */
    public boolean searchWord(String word) {
        try {
            if (getView() == null
                    || wordAdapter == null
                    || !wordAdapter.isReady()
                    || word == null
                    || word.trim().isEmpty()) return false;

            // The side is re-read from the screen so the adapter's mode matches the visible index.
            boolean isEnglish = getActivity().findViewById(R.id.english_char_layout).getVisibility() == View.VISIBLE;
            wordAdapter.setEnglishMode(isEnglish);

            if (Util.isEnglishText(word, getActivity()) && !wordAdapter.isEnglishMode()) {
                setCharLayoutVisibility(View.VISIBLE, View.GONE);
            } else if (!Util.isEnglishText(word, getActivity()) && wordAdapter.isEnglishMode()) {
                setCharLayoutVisibility(View.GONE, View.VISIBLE);
            }

            if (word.trim().isEmpty()) return false;

            //Not search new word if the query is the same..
            if (word.equalsIgnoreCase(wordAdapter.getLastQuery())) return true;

            // Example: "apple" becomes "Apple"; the remaining letters keep their case.
            word = word.substring(0, 1).toUpperCase() + word.substring(1);
            wordAdapter.setCurrentQuery(word);
            // The offset is computed here on the UI thread and handed to the worker together with
            // the query.
            int offset = (int) (quickReturnOffset * -1 + quickReturnHelper.getOffset());

            Thread t = new Thread(new SearchRunnable(this, word, offset));
            t.start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void refreshWordAdapter() {
        if (wordAdapter != null) {
            wordAdapter.notifyDataSetChanged();
        }
    }

    String pendingQuery;
    boolean pendingEnglish;

    /**
     * Counts the rows of words whose searchField matches query with LIKE, and stores query and
     * side for applyPendingSearch. query is inserted into the SQL as given, so it must already be
     * a quoted literal, as showCustomSearch makes it. In an ImportantFragment only rows with
     * speciality 1 are counted. A count of 0 clears the pending query.
     */
    public int countMatchingWords(String query, boolean isEnglish, String searchField) {
        int count = 0;
        pendingQuery = query;
        pendingEnglish = isEnglish;

        if (pendingQuery != null && wordAdapter != null) {
            String imp = "";
            if (this instanceof ImportantFragment) {
                imp = "speciality=\'1\' and ";
            }
            // Example: the pattern b%t on the English side gives select count(word) from words
            // where word like 'b%t'.
            String sql = "select count(" + searchField + ") from words where " + imp + searchField + " like " + query;
            count = wordAdapter.countWords(sql);
            if (count == 0) pendingQuery = null;
        }
        return count;
    }

    /** Asks for a pattern (% any letters, _ one letter); the words of the side shown that match it fill the list. */
    public void showCustomSearch() {
        final EditText input = new EditText(getActivity());
        input.setHint("b%t");
        new AlertDialog.Builder(getActivity()).setTitle("Custom search").setView(input).setNegativeButton("Cancel", null)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The column follows the side shown: word for English and meaning
                        // otherwise. The typed text is escaped and quoted before it is counted.
                        boolean english = wordAdapter.isEnglishMode();
                        if (countMatchingWords(DatabaseUtils.sqlEscapeString(input.getText().toString()), english, english ? "word" : "meaning") == 0)
                            Util.showToast(getActivity(), "No word matches", Toast.LENGTH_SHORT);
                        else applyPendingSearch();
                    }
                }).show();
    }

    /**
     * Fills the list from the query stored by countMatchingWords, and returns false if none is
     * pending. The adapter is detached while its data changes. The pending query is cleared
     * afterwards, so each count allows only one apply.
     */
    public boolean applyPendingSearch() {
        if (pendingQuery == null) return false;

        try {
            recyclerView.setAdapter(null);
            wordAdapter.applySearch(pendingQuery, pendingEnglish);
            recyclerView.setAdapter(wordAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pendingQuery = null;
        return true;
    }
}
