/*
 * Turns shared or pasted text into a word list on the words tab, reusing the list, footer and
 * timer-driven loading of HistoryListFragment. Text arrives either from the host's shared text
 * through submitSearchText or from the clipboard through the floating button. submitText hands it
 * to a ParagraphWordList adapter, waiting until that adapter exists. Each adapter change schedules
 * updateCopyButton, which shows a copy prompt only while the list is empty and the clipboard holds
 * no text. The footer's third slot reads Clear All and submits an empty paragraph.
 */
package app.settings;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.mobtop.android.english.R;
import app.adapter.BaseWordAdapter;
import app.adapter.ParagraphWordList;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.fab.FloatingActionButton;
import com.solrivo.android.main.utility.DisplaySettings;
import com.solrivo.android.main.utility.Util;
import listener.AdapterChangeListener;

public class ClipboardFragment extends HistoryListFragment {

    public ClipboardFragment() {
    }

    /**
     * Assigned in createAdapter, which setupList calls after onCreateView has built rootView.
     */
    FloatingActionButton fab;
    int spacing = 4;

    /**
     * Hides the copy prompt when the list has words; otherwise showCopyButton decides. Exceptions,
     * such as one from a null rootView, are printed and ignored.
     */
    private void updateCopyButton() {
        try {
            if (adapter != null && adapter.getWordCount() > 0) {
                rootView.findViewById(R.id.copy_text).setVisibility(View.GONE);
            } else {
                showCopyButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without an activity or when text is null. An empty string is still passed on,
     * which is how Clear All empties the list. While the adapter is null, for example before
     * LoadHistoryTask has run, it reposts itself every 20 ms until it can set the paragraph and
     * refresh.
     */
    private void submitText(final String text) {
        if (getActivity() == null || text == null)
            return;

        // retry until the adapter has been created
        if (adapter == null) {
            ((DictionaryActivity) getActivity()).getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    submitText(text);
                }
            }, 20);
            return;
        }
        ((ParagraphWordList) adapter).setParagraph(text);
        adapter.refreshList();
    }

    /**
     * Checks three cases in order. If the list has words, the prompt is hidden. If the clipboard
     * has text, it is hidden. Otherwise the prompt is sized from copyScanSize, when settings
     * exist, and shown.
     */
    private void showCopyButton() {

        if (adapter != null && adapter.getWordCount() > 0) {
            rootView.findViewById(R.id.copy_text).setVisibility(View.GONE);
            return;
        }

        if (Util.hasText(Util.getClipboardText(getActivity()))) {
            rootView.findViewById(R.id.copy_text).setVisibility(View.GONE);
            return;
        }

        DisplaySettings settings = DisplaySettings.getInstance(getActivity());
        if (settings != null)
            ((TextView) rootView.findViewById(R.id.copy_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.copyScanSize);

        rootView.findViewById(R.id.copy_text).setVisibility(View.VISIBLE);
    }

    @Override
    public BaseWordAdapter createAdapter() {

        // Relies on rootView and footer from onCreateView. It wires the floating button and both
        // Clear All targets (text_3 and icon_3) before building the adapter.
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setImageResource(R.drawable.ic_content_paste);
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pasteFromClipboard();
            }
        });
        // the footer's "Clear All" empties the list
        View.OnClickListener clearAll = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitText("");
            }
        };
        footer.findViewById(R.id.text_3).setOnClickListener(clearAll);
        footer.findViewById(R.id.icon_3).setOnClickListener(clearAll);

        // The adapter starts from the host's current shared text and reports changes through the
        // listener below.
        adapter = new ParagraphWordList(getActivity(), ((DictionaryActivity) getActivity()).getHandler(), ((DictionaryActivity) getActivity()).getSharedText(), null,

                new AdapterChangeListener() {


                    @Override
                    public void onChanged() {
                        // Skips the update once the view or activity is gone. Otherwise it defers
                        // updateCopyButton by 10 ms on the host's handler.
                        if (rootView == null)
                            return;
                        if (getActivity() == null)
                            return;

                        // change visibility of copy button
                        ((DictionaryActivity) getActivity()).getHandler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                updateCopyButton();
                            }

                        }, 10);

                    }

                });

        return adapter;
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.no_shared_text);
    }

    @Override
    protected int getModeId() {
        return DictionaryActivity.WORDS_TAB;
    }

    /**
     * Runs after onCreateView, so quickReturnDecoration already exists when its scroll callback is
     * replaced. The host is told that this is its words fragment.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((DictionaryActivity) getActivity()).setWordsFragment(this);

        quickReturnDecoration.setScrollCallback(new ClipboardScrollCallback(this));
        updateCopyButton();


    }

    /**
     * Keeps the third footer slot fixed as Clear All, replacing the base class's sort label from
     * the host.
     */
    @Override
    public void updateFooterText() {
        if (footer == null)
            return;

        TextView modeText = (TextView) footer.findViewById(R.id.text_3);

        modeText.setText("Clear All");


    }

    /**
     * A null shared text is ignored, so the list keeps its current words.
     */
    public void submitSearchText() {
        String newText = ((DictionaryActivity) getActivity()).getSharedText();
        if (newText == null)
            return;
        submitText(newText);
    }

    /**
     * Blank or whitespace-only clipboard text shows a toast instead of clearing the list.
     */
    public void pasteFromClipboard() {
        if (getActivity() == null)
            return;
        String text = Util.getClipboardText(getActivity());
        if (text == null || text.trim().isEmpty()) {
            Util.showToast(getActivity(), "You did not copy any text", Toast.LENGTH_LONG);
        } else
            submitText(text);
    }

    @Override
    protected String getTitle() {
        return "Scan";
    }

    @Override
    protected int getPrimaryIconRes() {
        return R.drawable.icon_thin_camera;
    }

    @Override
    public int getSecondaryIconRes() {
        return R.drawable.icon_sort;
    }

    @Override
    protected int getTertiaryIconRes() {
        return R.drawable.delete_icon;
    }

    /**
     * Five labels, so the adapter's sort index must stay within 0..4 for updateSortLabel.
     */
    @Override
    public CharSequence[] getSortOptions() {
        return new CharSequence[]{"Initial Order", "Word Asc", "Word Desc", "Length Asc", "Length Desc"};
    }

}
