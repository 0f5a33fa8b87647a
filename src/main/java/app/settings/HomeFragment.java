/*
 * Builds the home tab's view. The action button's icon follows k77 at creation, each tap reads k77
 * again to choose between searching the typed word and opening the toolbar's overflow menu, and a
 * long press goes to SearchToggleListener. The word and meaning texts take their sizes in pixels
 * from DisplaySettings. The fragment stores itself on DictionaryActivity as homeFragment, which
 * lets the activity call setCurrentWord. getCurrentWord and getFallbackWord hand back the two
 * sides of that word.
 */
package app.settings;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.fab.FloatingActionButton;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.DisplaySettings;

import model.WordEntry;

/**
 * The home tab: its action button (search or more, pref k77; a long press switches it) and the
 * word last opened with its meaning, which the word lists scroll to.
 */
public class HomeFragment extends Fragment {
    FloatingActionButton fab;
    WordEntry currentWord;
    TextView wordText, meaningText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        fab = view.findViewById(R.id.fab);
        // The icon reflects k77 only as it stands here. The tap handler reads the preference
        // again, so the tap's action always follows the stored value.
        boolean search = AppPrefs.getBoolean(getActivity(), "k77", AppConstants.defaultSearchToggle);
        fab.setImageResource(search ? R.drawable.ic_search_white_24dp : R.drawable.ic_add_white_24dp);
        fab.setOnLongClickListener(new SearchToggleListener(this));
        // a tap searches the typed word, or opens the menu in more mode
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPrefs.getBoolean(getActivity(), "k77", AppConstants.defaultSearchToggle))
                    ((DictionaryActivity) getActivity()).searchTypedWord();
                else ((Toolbar) getActivity().findViewById(R.id.action_bar)).showOverflowMenu();
            }
        });
        wordText = view.findViewById(R.id.word);
        meaningText = view.findViewById(R.id.meaning);
        DisplaySettings settings = DisplaySettings.getInstance(getActivity());
        // COMPLEX_UNIT_PX because DisplaySettings holds these sizes already in pixels, so they are
        // not scaled again.
        wordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.homeWordSize);
        meaningText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.homeMeaningSize);
        ((DictionaryActivity) getActivity()).homeFragment = this;
        return view;
    }

    /** Shows the word with its meaning. */
    public void setCurrentWord(WordEntry word) {
        currentWord = word;
        wordText.setText(word.getWord());
        meaningText.setText(word.getMeaning());
    }

    /** The meaning side of the word last opened; null before any. */
    public String getCurrentWord() {
        return currentWord == null ? null : currentWord.getBangla();
    }

    /** The English side of the word last opened; null before any. */
    public String getFallbackWord() {
        return currentWord == null ? null : currentWord.getEnglish();
    }
}
