/*
 * Loads word, b_meaning and ins_time rows from the subclass's table, keeping those whose ins_time
 * lies in the filter range, ordered by ORDER[sortIndex]. initialize builds the where clause and
 * its arguments from filter before the first load, and every later reload reuses them until
 * updateQuery runs again. Rows show the word and a meaning capped at getDisplayCount lines.
 * Tapping the meaning lifts the cap in rows whose holder attaches the gloss listener, and the
 * delete control removes the word from the table and reloads.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.utility.Util;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseHelper;
import model.WordEntry;
import model.WordOfTheDayEntry;

/**
 * A word list read from one of the user's tables (word, b_meaning, ins_time), narrowed to a
 * time frame and sorted by the footer's sort option.
 */
public abstract class RefreshableWordList extends BaseWordAdapter {
    /**
     * Indexed by sortIndex, so sortIndex must stay between 0 and 3; the default 3 lists the newest
     * rows first.
     */
    static final String[] ORDER = {"word asc", "word desc", "ins_time asc", "ins_time desc"};
    protected DatabaseHelper database;
    protected int offset;
    protected boolean showCount = true;
    protected boolean showDetails;
    protected String whereClause;
    /**
     * The start and end of the time range; by default the range covers every row.
     */
    protected long[] filter = {0, Long.MAX_VALUE};
    String[] filterArgs;

    public RefreshableWordList(Context context, Handler handler, RecyclerView recyclerView) {
        super(context, handler);
        database = Util.getDatabaseHelper(context);
        sortIndex = 3;
    }

    public abstract String getTableName();

    protected void applyFilter(long startTime, long endTime) {
        whereClause = "ins_time between ? and ?";
        // Both bounds are passed as strings and compared with SQL between, which includes both
        // ends.
        filterArgs = new String[]{String.valueOf(startTime), String.valueOf(endTime)};
    }

    protected void updateQuery() {
        applyFilter(filter[0], filter[1]);
    }

    protected void refreshView() {
        reload();
    }

    @Override
    protected List<WordEntry> queryItems() {
        List<WordEntry> list = new ArrayList<>();
        // The table name and the order are joined into the query text; only the times go as
        // arguments.
        Cursor c = database.rawQuery("select word, b_meaning, ins_time from " + getTableName()
                + " where " + whereClause + " order by " + ORDER[sortIndex], filterArgs);
        while (c.moveToNext())
            list.add(new WordOfTheDayEntry(c.getString(0), c.getString(1), c.getLong(2)));
        c.close();
        return list;
    }

    @Override
    public void initialize() {
        // Must come first, because queryItems uses whereClause and filterArgs.
        updateQuery();
        super.initialize();
    }

    @Override
    public void reload() {
        showDetails = isGlossEnabled();
        super.reload();
    }

    /** The row's delete control: removes the word from this list's table. */
    public void onItemClick(final int position) {
        final WordEntry entry = getItem(position);
        if (entry == null) return;
        // Removes every row with that word from the table, not just this one, then reloads.
        database.delete(getTableName(), "word=?", new String[]{entry.getWord()});
        reload();
    }

    public void clearHistory() {
        database.delete(getTableName(), null, null);
        reload();
    }

    protected boolean isGlossEnabled() {
        return true;
    }

    protected void setGlossEnabled(boolean enabled) {
        showDetails = enabled;
        notifyDataSetChanged();
    }

    public int getDisplayCount() {
        return 3;
    }

    protected void setDisplayCount(int count) {
        notifyDataSetChanged();
    }

    protected int getRowLayoutId() {
        return R.layout.word_row;
    }

    protected SessionViewHolder createViewHolder(View view, View.OnClickListener clickListener,
                                                 View.OnLongClickListener longClickListener,
                                                 View.OnClickListener glossClickListener) {
        return new SessionViewHolder(view, clickListener, longClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getRowLayoutId(), parent, false);
        // The gloss listener lifts the line cap on the tapped meaning; the next bind sets the cap
        // back to getDisplayCount.
        return createViewHolder(view, onItemClickListener, onItemLongClickListener, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView) v).setMaxLines(Integer.MAX_VALUE);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SessionViewHolder holder = (SessionViewHolder) viewHolder;
        WordEntry entry = getItem(position);
        holder.itemView.setTag(position);
        holder.word.setText(entry.getWord());
        holder.meaning.setText(entry.getMeaning());
        // Set on every bind, so a recycled row that was expanded is capped again, at 3 lines by
        // default.
        holder.meaning.setMaxLines(getDisplayCount());
        holder.applyTextSizes();
        // Hook for subclasses; it runs after the shared fields are filled.
        bindViewHolder(holder, position);
    }

    /** Binds what a subclass's row adds to the word and meaning. */
    protected void bindViewHolder(SessionViewHolder holder, int position) {
    }

    /** Wires the row's open and delete controls to this position. */
    protected void bindRow(final int position, WordOfTheDayEntry entry, View selectView, View deleteView) {
        selectView.setOnClickListener(onItemClickListener);
        // Captures the bound position. onItemClick reloads the whole list, so every row is then
        // rebound with fresh positions.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
    }
}
