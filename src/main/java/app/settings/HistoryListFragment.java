/*
 * Base for the tabbed word lists in DictionaryActivity. It inflates one cached layout holding a
 * RecyclerView, a swipe-to-refresh container and a quick-return footer, then defers filling the
 * list to LoadHistoryTask on a Timer. That task calls setupList on the UI thread, which gets the
 * subclass's adapter from createAdapter, wires item clicks, footer labels and icons, and attaches
 * the adapter. Subclasses supply the empty message, tab id, title, icons and sort options. The
 * footer's sort label and sort chooser read and write the adapter's sort index. The host must
 * implement ActivityCallback and must be castable to DictionaryActivity and
 * DBhandlerActivityActivity.
 */
package app.settings;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobtop.android.english.R;
import app.adapter.BaseWordAdapter;
import com.solrivo.android.main.activity.DBhandlerActivityActivity;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.itemdecorations.DividerItemDecoration;
import com.solrivo.android.main.utility.NewUtil;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.WrapContentLinearLayoutManager;
import callback.ActivityCallback;
import dialog.DialogResultListener;
import model.WordEntry;
import quickreturn.QuickReturnHelper;

import java.util.Timer;

public abstract class HistoryListFragment extends Fragment {


    public static final int initialState = 0;

    /**
     * Built in onCreateView, then added as a scroll listener that moves the host's header and this
     * footer. Subclasses may replace its scroll callback in onViewCreated.
     */
    protected QuickReturnHelper quickReturnDecoration;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Null until setupList runs from LoadHistoryTask. Methods that use it either check for null or
     * must run after that.
     */
    BaseWordAdapter adapter;
    View rootView;
    View footer;
    /**
     * Fires LoadHistoryTask once and is cancelled in onDestroy.
     */
    Timer loadTimer;
    /**
     * The header's minimum translation, which is negative. scrollToPosition reuses it to place
     * rows under the header.
     */
    int scrollOffset;
    private ActivityCallback quickReturnListener;

    /**
     * Each row's tag must hold its adapter position as an Integer, and a click opens the word at
     * that position. Clicks that arrive before the adapter exists are ignored.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (adapter == null)
                return;
            WordEntry w = adapter.getWordAt((Integer) v.getTag());
            Util.openWord(getActivity(), w);
        }
    };
    /**
     * Passes the view and position to the host's word task. It returns true so the long press is
     * consumed. A failure, such as a tag that is not an Integer, is printed.
     */
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            try {
                ((DictionaryActivity) getActivity()).runWordTask(v, (Integer) v.getTag());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    /**
     * Text for the empty-list view, set by LoadHistoryTask.
     */
    protected abstract String getEmptyMessage();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails attachment early when the host lacks ActivityCallback, because onCreateView needs
        // its quick-return header.
        if (context instanceof ActivityCallback) {
            quickReturnListener = (ActivityCallback) context;
        } else {
            throw new ClassCastException("Parent container must implement the QuickReturnInterface");
        }
    }

    public BaseWordAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // the inflated view is kept and reused
        if (rootView != null)
            return rootView;

        rootView = inflater.inflate(R.layout.fragment_history, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);

        footer = rootView.findViewById(R.id.quick_return_footer);


        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null, Util.getDividerColor(getActivity())));

        // load the list sooner when this tab is the selected one
        loadTimer = new Timer();
        // The task runs after 10 ms when this tab is selected and after 50 ms otherwise. It
        // switches to the UI thread before touching any view.
        loadTimer.schedule(new LoadHistoryTask(this), ((DictionaryActivity) getActivity()).isTabSelected(getModeId()) ? 10 : 50);

        Resources r = getResources();
        int footerHeight = r.getDimensionPixelSize(R.dimen.bottom_title_and_tab_strip_height);
        int headerHeight = r.getDimensionPixelSize(R.dimen.bottom_title_and_tab_strip_height);
        // Footer and header heights come from the same dimension. With a 48 px strip and 4 dp
        // equal to 8 px, scrollOffset is -48 + 8 = -40, so the header may slide up by at most 40
        // px.
        scrollOffset = -headerHeight + Util.dpToPx(getResources(), 4);

        QuickReturnHelper.QuickReturnBuilder builder = new QuickReturnHelper.QuickReturnBuilder(5);
        builder.setHeader(quickReturnListener.getQuickReturnHeader());
        builder.setMinHeaderTranslation(scrollOffset);
        builder.setFooter(footer);
        builder.setMinFooterTranslation(footerHeight);
        builder.setSnappable(true);

        quickReturnDecoration = builder.build();

        recyclerView.addOnScrollListener(quickReturnDecoration);


        swipeRefresh = rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(new HistoryRefreshListener(this));
        // Configure the refreshing colors
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Sets the refresh spinner's end position to 50 dp from the top.
        swipeRefresh.setProgressViewOffset(false, 0, Util.dpToPx(getResources(), 30 + 20));

        DictionaryActivity activity = (DictionaryActivity) getActivity();
        activity.styleQuickReturn(rootView);
        return rootView;
    }



    /**
     * Static so LoadHistoryTask can call it for a given fragment. It must run on the UI thread
     * after onCreateView, since it uses footer and recyclerView. The order is createAdapter,
     * listeners, two handler getters called without keeping their results, initialize, footer
     * labels that read the sort index, and finally attaching the adapter.
     */
    static void setupList(HistoryListFragment fragment) {
        fragment.adapter = fragment.createAdapter();
        fragment.adapter.setOnItemClickListener(fragment.itemClickListener);
        fragment.adapter.setOnItemLongClickListener(fragment.itemLongClickListener);


        ((DBhandlerActivityActivity) fragment.getActivity()).getDbHandler();

        ((DBhandlerActivityActivity) fragment.getActivity()).getUserDbHandler();

        fragment.adapter.initialize();

        // Footer slots: text_1 holds the subclass title, text_2 the sort label that opens
        // chooseSortOrder, and text_3 the subclass footer text. icon_1 to icon_3 get the primary,
        // secondary and tertiary icons.
        if (fragment.footer != null) {
            fragment.updateSortLabel();
            fragment.footer.findViewById(R.id.text_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.chooseSortOrder();
                }
            });
            TextView title = fragment.footer.findViewById(R.id.text_1);
            title.setText(fragment.getTitle());
            fragment.updateFooterText();

            Util.styleFooterTexts(fragment.getActivity(), title,
                    (TextView) fragment.footer.findViewById(R.id.text_2),
                    (TextView) fragment.footer.findViewById(R.id.text_3));
        }

        if (fragment.footer != null) {
            ImageView img2 = fragment.footer.findViewById(R.id.icon_2);
            Util.setIcon(fragment.getContext(), img2, fragment.getSecondaryIconRes());

            ImageView img = fragment.footer.findViewById(R.id.icon_1);
            Util.setIcon(fragment.getContext(), img, fragment.getPrimaryIconRes());

            ImageView img3 = fragment.footer.findViewById(R.id.icon_3);
            Util.setIcon(fragment.getContext(), img3, fragment.getTertiaryIconRes());
        }

        fragment.recyclerView.setAdapter(fragment.adapter);


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    public abstract BaseWordAdapter createAdapter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling drops a LoadHistoryTask that has not fired yet, so it never reaches a
        // destroyed fragment. A task that is already running is not stopped.
        if (loadTimer != null) loadTimer.cancel();
    }


    @Override
    public void onDestroyView() {
        // Detaches the cached rootView so the next onCreateView can hand it to a new container.
        // Exceptions are printed and ignored.
        super.onDestroyView();
        try {
            if (rootView == null)
                return;
            ViewParent parentView = rootView.getParent();
            if (parentView == null)
                return;
            ((ViewGroup) parentView).removeView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinds only the rows on screen. For example, a first visible row of 3 and a last of 7 gives
     * a range of 7 - 3 + 1 = 5 rows starting at 3.
     */
    public void refreshVisibleItems() {
        if (adapter == null || layoutManager == null)
            return;

        int firstVisibleItemPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        int lastVisibleItemPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

        adapter.notifyItemRangeChanged(firstVisibleItemPos, (lastVisibleItemPos - firstVisibleItemPos) + 1);
    }

    /**
     * Reloads the adapter, stops the swipe spinner, and then refreshes both footer labels. It does
     * nothing before the adapter exists.
     */
    public void reloadData() {
        if (adapter == null)
            return;
        adapter.reload();


        swipeRefresh.setRefreshing(false);
        updateSortLabel();
        updateFooterText();
    }

    /**
     * Needs footer and adapter to be non-null. The adapter's sort index must be a valid index into
     * getSortOptions; with the default options, index 3 gives Time Desc.
     */
    public void updateSortLabel() {
        TextView sort = (TextView) footer.findViewById(R.id.text_2);
        int index = adapter.getSortIndex();
        CharSequence label = getSortOptions()[index];
        sort.setText(label.toString());
    }

    /** Offers the sort options; the one chosen orders the list and names the footer's sort label. */
    public void chooseSortOrder() {
        NewUtil.showSimpleDialog(getActivity(), "Sort by", "OK", "CANCEL", getSortOptions(), adapter.getSortIndex(), new DialogResultListener() {
            @Override
            public void onResult(int index) {
                adapter.setSortIndex(index);
                updateSortLabel();
            }
        });
    }

    /**
     * Scrolls so that row topVisiblePosition + 1 appears below the header. With scrollOffset -40
     * and a header translation of -10, the offset is 40 + (-10) = 30 px. Failures, such as a null
     * decoration, are printed.
     */
    public void scrollToPosition(int topVisiblePosition) {
        try {
            int offset = (int) (((scrollOffset * -1)) + quickReturnDecoration.getTranslation());// as it is negative
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(topVisiblePosition + 1, offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * By default the third slot shows the host's sort label for this fragment. ClipboardFragment
     * overrides this.
     */
    public void updateFooterText() {
        if (footer == null)
            return;

        TextView modeText = (TextView) footer.findViewById(R.id.text_3);
        modeText.setText(((DictionaryActivity) getActivity()).getSortLabel(this));


    }

    /**
     * Tab id passed to isTabSelected to choose the load delay.
     */
    protected abstract int getModeId();

    protected String getTitle() {
        return "Option";
    }

    protected int getPrimaryIconRes() {
        return R.drawable.ic_settings_black_24dp;
    }

    public int getSecondaryIconRes() {
        return R.drawable.icon_sort;
    }

    protected int getTertiaryIconRes() {
        return R.drawable.calender;
    }

    /**
     * Labels are looked up by the adapter's sort index, so their count bounds the valid indices.
     */
    public CharSequence[] getSortOptions() {
        return new CharSequence[]{"Word Asc", "Word Desc", "Time Asc", "Time Desc"};
    }


}
