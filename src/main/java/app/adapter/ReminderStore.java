/*
 * Keeps reminder times in two parallel lists, ids and times, which share indices with each other
 * and with the rows. The constructor loads them from the reminder table, newest id first. Each
 * add, change or remove writes the table first, then updates both lists at the same index and
 * notifies just that row. Rows tag both the time and the remove button with the reminder id, which
 * handlers pass to addTimeForId or removeById.
 */
package app.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.utility.Util;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseHelper;

/**
 * The word-of-day reminder times ("HH:mm"), kept in the reminder table, newest first, and listed
 * as rows whose time and remove button carry the reminder's id as their tag.
 */
public class ReminderStore extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final DatabaseHelper database;
    final List<Integer> ids = new ArrayList<>();
    final List<String> times = new ArrayList<>();

    /** Reads the stored times; runs off the main thread. */
    public ReminderStore(Context context) {
        database = Util.getDatabaseHelper(context);
        Cursor cursor = database.rawQuery("select _id, time from reminder order by _id desc");
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
            times.add(cursor.getString(1));
        }
        cursor.close();
    }

    public boolean hasTime(String time) {
        return times.contains(time);
    }

    /** Stores a time; a new one, just picked, is listed first, others last. */
    public void addTime(String time, boolean isNew) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        // With three stored times, a new time goes to index 0 and an old one to index 3.
        int at = isNew ? 0 : times.size();
        // The id is the row id that insert returns, narrowed to int.
        ids.add(at, (int) database.insert("reminder", values));
        times.add(at, time);
        notifyItemInserted(at);
    }

    /** Changes the time of the reminder id. */
    public void addTimeForId(int id, String time) {
        int index = ids.indexOf(id);
        // An unknown id changes nothing.
        if (index < 0) return;
        database.getDatabase().execSQL("update reminder set time = ? where _id = ?", new Object[]{time, id});
        times.set(index, time);
        notifyItemChanged(index);
    }

    public void removeAt(int index) {
        // With an int argument, ids.remove takes the by-index overload and returns the removed id,
        // which names the row to delete; times is then trimmed at the same index.
        database.delete("reminder", "_id = ?", new String[]{String.valueOf(ids.remove(index))});
        times.remove(index);
        notifyItemRemoved(index);
    }

    public void removeById(int id) {
        // The id is boxed for contains and indexOf, so it is matched by value.
        if (ids.contains(id)) removeAt(ids.indexOf(id));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reminder, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView time = holder.itemView.findViewById(R.id.reminder_time);
        // The time is stored as 24-hour HH:mm and shown with the 12-hour pattern hh:mm aa.
        time.setText(Util.convertTimeFormat(times.get(position), "HH:mm", "hh:mm aa"));
        time.setTag(ids.get(position));
        holder.itemView.findViewById(R.id.remove).setTag(ids.get(position));
    }

    @Override
    public int getItemCount() {
        return times.size();
    }
}
