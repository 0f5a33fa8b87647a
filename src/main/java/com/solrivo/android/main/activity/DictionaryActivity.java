/*
 * Runs the main screen: a search box with autocomplete over the words table, a ViewPager of tab
 * fragments in a stored order, and a menu that opens the other screens. onCreate builds or
 * recovers one fragment for each known id and keeps tabIds and tabs as parallel lists indexed by
 * pager position, and methods convert between tab ids and positions through them. Typing refreshes
 * the shown list tab, while the Enter key or picking a suggestion runs searchTypedWord. Fragments
 * register themselves through the set*Fragment methods, and the word-of-day broadcast and shared
 * text are routed to the matching tabs.
 */
package com.solrivo.android.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobtop.android.english.R;
import com.solrivo.android.main.service.DictionaryService;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.BaseWordAdapter;
import app.adapter.SessionHistoryAdapter;
import app.adapter.WordAutoCompleteAdapter;
import app.settings.BaseWordListFragment;
import app.settings.ClipboardFragment;
import app.settings.DictionaryFragment;
import app.settings.FavoritesFragment;
import app.settings.HistoryFragment;
import app.settings.HistoryListFragment;
import app.settings.HomeFragment;
import app.settings.ImportantFragment;
import app.settings.WordOfDayFragment;
import broadcast.LocalBroadcasts;
import callback.ActivityCallback;
import database.DatabaseHelper;
import model.WordEntry;
import model.WordOfTheDayEntry;

/** The main screen: its tabs in the order stored under k97, each a page of the pager. */
public class DictionaryActivity extends DBhandlerActivityActivity implements ActivityCallback {
    public static final int HOME_TAB = 0;
    public static final int WORDS_TAB = 1;
    public static final int FAVORITE_TAB = 2;
    public static final int DICTIONARY_TAB = 3;
    public static final int IMPORTANT_TAB = 4;
    public static final int HISTORY_TAB = 5;
    public static final int LOG_VIEW_TAB = 6;

    public HistoryFragment historyFragment;
    public HomeFragment homeFragment;
    FavoritesFragment favoriteFragment;
    ClipboardFragment wordsFragment;
    WordOfDayFragment logFragment;
    AutoCompleteTextView searchBox;
    /**
     * tabIds.get(i) is the id of tabs.get(i) and of pager position i. Both are appended together
     * in onCreate and never reordered.
     */
    final List<Integer> tabIds = new ArrayList<>();
    final List<Fragment> tabs = new ArrayList<>();
    /** The screens the menu opens, by menu item id. */
    final Map<Integer, Class<?>> screens = new HashMap<>();
    LinearLayout tabStrip;
    ViewPager pager;
    /** The word of the day that the background service stores goes to the Word-of-day tab. */
    final BroadcastReceiver wordOfDayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a "word" extra, or one arriving before the Word-of-day tab has
            // registered, is ignored.
            if (intent.hasExtra("word") && logFragment != null)
                logFragment.showWordOfDay(new WordOfTheDayEntry(intent.getStringExtra("word"), intent.getStringExtra("meaning")));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);
        tabStrip = findViewById(R.id.tabs_strip);
        pager = findViewById(R.id.pager);
        searchBox = findViewById(R.id.search_box);
        searchBox.setHint(AppConstants.inputHint);
        // dbHandler is already set because super.onCreate ran above.
        searchBox.setAdapter(new WordAutoCompleteAdapter(this, dbHandler));
        // the word list that is shown follows the typed text
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a list tab on the current page refreshes. Other tabs ignore typing.
                Fragment tab = tabs.get(pager.getCurrentItem());
                if (tab instanceof BaseWordListFragment) ((BaseWordListFragment) tab).updateSuggestions();
            }
        });
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes every editor action. Empty text is ignored by
                // searchTypedWord.
                searchTypedWord();
                return true;
            }
        });
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchTypedWord();
            }
        });
        screens.put(R.id.spelling_test, ActivitySpellingTest.class);
        screens.put(R.id.pronunciation_test, ActivityProntest.class);
        screens.put(R.id.list_item_chooser, ActivitySettingListItem.class);
        screens.put(R.id.action_settings, ActivitySettings.class);
        screens.put(R.id.action_backup, ActivityBackupRestore.class);
        screens.put(R.id.word_matching, ActivityWordMatching.class);
        // The default order "0:3:4:1:2:5:6" shows Home, Dictionary, Important, Words, Favorite,
        // History, then Word-of-day.
        for (String id : AppPrefs.getString(this, "k97", "0:3:4:1:2:5:6").split(":")) {
            // after a restart the pager's fragments come back from the fragment manager
            Fragment tab = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tabs.size());
            // The tag matches the name FragmentPagerAdapter gives position tabs.size(), so a
            // restored fragment is reused instead of duplicated.
            if (tab == null) tab = createTab(Integer.parseInt(id));
            // An unknown id is skipped before anything is added, so positions stay contiguous. For
            // example, "0:9:5" puts HistoryFragment at position 1.
            if (tab == null) continue;
            tabIds.add(Integer.parseInt(id));
            tabs.add(tab);
            addTabView(Integer.parseInt(id), tabs.size() - 1);
        }
        // A limit equal to the tab count keeps every tab's fragment alive, so the registered
        // fragment fields and the onRestart reloads stay valid.
        pager.setOffscreenPageLimit(tabs.size());
        showPages(pager, tabStrip, new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        // Paired with the unregister in onDestroy.
        LocalBroadcasts.getInstance(this).register(wordOfDayReceiver, new IntentFilter("com.alex.servicecomponent.updated"));
        // the background service starts with the app, as it does at boot
        startService(new Intent(this, DictionaryService.class));
        // Runs after the adapter is set, so setCurrentItem has pages to move to.
        showSharedText();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcasts.getInstance(this).unregister(wordOfDayReceiver);
        super.onDestroy();
    }

    /** Text shared to the app shows on the Scan tab. */
    void showSharedText() {
        // Only when the Words tab is in the stored order. The pager moves to that tab's position,
        // not its id.
        if (getSharedText() != null && tabIds.contains(WORDS_TAB)) pager.setCurrentItem(tabIds.indexOf(WORDS_TAB));
    }

    /** Back from another screen (a restore, new text sizes): the lists show what is stored now. */
    @Override
    protected void onRestart() {
        super.onRestart();
        for (Fragment tab : tabs) {
            // A tab may be both kinds, in which case both calls run.
            if (tab instanceof HistoryListFragment) ((HistoryListFragment) tab).reloadData();
            if (tab instanceof BaseWordListFragment) ((BaseWordListFragment) tab).refreshWordAdapter();
        }
    }

    /** With the exit warning (a11) on, back asks before leaving. */
    @Override
    public void onBackPressed() {
        // With a11 unset or false, back behaves normally.
        if (!AppPrefs.getBoolean(this, "a11", false)) {
            super.onBackPressed();
            return;
        }
        new AlertDialog.Builder(this).setMessage("Do you want to exit?").setNegativeButton("No", null)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /** Each menu item opens its screen. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // the Wallpaper page of the settings, with its set-as section ("tab")
        if (item.getItemId() == R.id.action_wallpaper) {
            // The "page" extra opens the settings on their Wallpaper page.
            startActivity(new Intent(this, ActivitySettings.class).putExtra("page", ActivitySettings.WALLPAPER_PAGE).putExtra("tab", ActivitySettings.WALLPAPER_PAGE));
            return true;
        }
        if (item.getItemId() == R.id.clear_history) {
            // Going through the adapter clears the shown history list as well. Without it, the
            // rows are deleted straight from wn_history_new.
            if (historyFragment != null && historyFragment.getAdapter() != null)
                ((SessionHistoryAdapter) historyFragment.getAdapter()).clearHistory();
            else
                getDatabase().delete("wn_history_new", null, null);
            return true;
        }
        Class<?> screen = screens.get(item.getItemId());
        // Items without a screen, such as the home button, get the default handling.
        if (screen == null) return super.onOptionsItemSelected(item);
        startActivity(new Intent(this, screen));
        return true;
    }

    /** The fragment of a tab id; null for a tab this build does not hold. */
    Fragment createTab(int id) {
        switch (id) {
            case HOME_TAB:
                return new HomeFragment();
            case WORDS_TAB:
                return new ClipboardFragment();
            case FAVORITE_TAB:
                return new FavoritesFragment();
            case DICTIONARY_TAB:
                return new DictionaryFragment();
            case IMPORTANT_TAB:
                return new ImportantFragment();
            case HISTORY_TAB:
                return new HistoryFragment();
            case LOG_VIEW_TAB:
                return new WordOfDayFragment();
            default:
                return null;
        }
    }

    void addTabView(int id, final int position) {
        // iconic tabs (the theme's layout, Util.applyTheme) show their icons alone
        TypedArray theme = obtainStyledAttributes(new int[]{R.attr.iconicTabs});
        // When the theme's iconicTabs is true, the tab name is null, so only the icon shows.
        TextView tab = addTab(tabStrip, theme.getBoolean(0, false) ? null : Util.getTabName(this, id), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        // The TypedArray is recycled after its single read.
        theme.recycle();
        // The icon is drawn above the text. tabIcons is indexed by tab id, not position.
        tab.setCompoundDrawablesWithIntrinsicBounds(0, AppConstants.tabIcons[id], 0, 0);
    }

    public boolean isTabSelected(int id) {
        // Compares the id at the current position. With no tabs it returns false rather than
        // calling get on an empty list.
        return !tabIds.isEmpty() && tabIds.get(pager.getCurrentItem()) == id;
    }

    public Handler getHandler() {
        return handler;
    }

    public DatabaseHelper getDatabase() {
        return dbHandler;
    }

    public void setFavoriteFragment(FavoritesFragment fragment) {
        favoriteFragment = fragment;
    }

    public void setWordsFragment(ClipboardFragment fragment) {
        wordsFragment = fragment;
    }

    public void setLogFragment(WordOfDayFragment fragment) {
        logFragment = fragment;
    }

    public AutoCompleteTextView getSearchBox() {
        return searchBox;
    }

    public void clearSearchText() {
        searchBox.setText("");
    }

    /** Shows the word and makes it the home tab's current word. */
    public void openWord(WordEntry word) {
        Util.openWord(this, word);
    }

    /** Opens the word typed in the search box; says so when the dictionary lacks it. */
    public void searchTypedWord() {
        String text = searchBox.getText().toString().trim();
        if (text.isEmpty()) return;
        // collate nocase lets "Apple" find "apple", and only the first matching row is used.
        Cursor c = dbHandler.rawQuery("select word, meaning from words where word = ? collate nocase", text);
        WordEntry word = c.moveToFirst() ? new WordEntry(c.getString(0), c.getString(1)) : null;
        // The cursor is closed whether or not a row was found.
        c.close();
        if (word == null) Util.showToast(this, text + " is not in the dictionary", Toast.LENGTH_SHORT);
        else openWord(word);
    }

    /** Messenger mode (AppConstants.MESSENGER_MODE 1) is off in this build: nothing to switch. */
    public void setMessengerEnabled(boolean enabled) {
    }

    /** The text shared to the app (ACTION_SEND), or null. */
    public String getSharedText() {
        // Returns null for any intent that isn't ACTION_SEND.
        return Intent.ACTION_SEND.equals(getIntent().getAction()) ? getIntent().getStringExtra(Intent.EXTRA_TEXT) : null;
    }

    /** Text shared to the running app goes to the Scan tab. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored first, so getSharedText in the next calls reads the new intent rather than the
        // launching one.
        setIntent(intent);
        if (wordsFragment != null) wordsFragment.submitSearchText();
        showSharedText();
    }

    /** Tells whether the word was added to the favourites, and shows it there. */
    public void updateFavoriteState(boolean saved, WordOfTheDayEntry entry) {
        Util.showToast(this, entry.getWord() + (saved ? " is added to favorite" : " is already in favorite"), Toast.LENGTH_SHORT);
        if (saved && favoriteFragment != null) favoriteFragment.reloadData();
    }

    /** A long press on a list's word adds it to the favourites. */
    public void runWordTask(View view, int position) {
        // The current tab must be a HistoryListFragment. The word is read on the UI thread before
        // the worker starts.
        BaseWordAdapter adapter = ((HistoryListFragment) tabs.get(pager.getCurrentItem())).getAdapter();
        final WordEntry word = adapter.getWordAt(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The save runs off the main thread, and its result returns through runOnUiThread
                // for the toast and reload.
                final boolean saved = Util.saveWord(word.getWord(), word.getMeaning(), dbHandler, DictionaryActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateFavoriteState(saved, new WordOfTheDayEntry(word.getWord(), word.getMeaning()));
                    }
                });
            }
        }).start();
    }

    /** The footer's mode label of a list: the name of its tab. */
    public CharSequence getSortLabel(HistoryListFragment fragment) {
        // The fragment's index in tabs is its index in tabIds, which gives the tab id and its
        // name.
        return Util.getTabName(this, tabIds.get(tabs.indexOf(fragment)));
    }

    public void styleQuickReturn(View rootView) {
        View footer = rootView.findViewById(R.id.quick_return_footer);
        if (footer != null) footer.setBackgroundColor(ContextCompat.getColor(this, R.color.footer_background));
    }

    @Override
    public int getScreenHeight() {
        return Util.getScreenHeight(this);
    }

    @Override
    public View getQuickReturnHeader() {
        // The tab strip serves as the header that quick-return scrolling hides and shows.
        return tabStrip;
    }
}
