package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.utility.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import database.DatabaseHelper;
import listener.AdapterChangeListener;
import model.WordEntry;
import r4.SessionViewHolder;

/**
 * The words of a text (shared to the app or copied), each once and with its meaning, for those
 * the dictionary holds. Sort options: initial order, word asc/desc, length asc/desc.
 */
public class ParagraphWordList extends BaseWordAdapter {
    final DatabaseHelper database;
    String paragraph;

    public ParagraphWordList(Context context, Handler handler, String paragraph, RecyclerView recyclerView, final AdapterChangeListener listener) {
        super(context, handler);
        this.paragraph = paragraph;
        database = Util.getDatabaseHelper(context);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                listener.onChanged();
            }
        });
    }

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }

    @Override
    protected List<WordEntry> queryItems() {
        List<WordEntry> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (String word : paragraph == null ? new String[0] : paragraph.split("\\P{L}+")) {
            if (word.isEmpty() || !seen.add(word.toLowerCase())) continue;
            Cursor c = database.rawQuery("select word, meaning from words where word = ? collate nocase", word);
            if (c.moveToFirst()) list.add(new WordEntry(c.getString(0), c.getString(1)));
            c.close();
        }
        if (sortIndex > 0) Collections.sort(list, new Comparator<WordEntry>() {
            @Override
            public int compare(WordEntry a, WordEntry b) {
                int order = sortIndex < 3 ? a.getWord().compareToIgnoreCase(b.getWord()) : a.getWord().length() - b.getWord().length();
                return sortIndex % 2 == 1 ? order : -order;
            }
        });
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SessionViewHolder(LayoutInflater.from(context).inflate(R.layout.word_row, parent, false), onItemClickListener, onItemLongClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SessionViewHolder holder = (SessionViewHolder) viewHolder;
        holder.itemView.setTag(position);
        holder.word.setText(items.get(position).getWord());
        holder.meaning.setText(items.get(position).getMeaning());
    }
}
