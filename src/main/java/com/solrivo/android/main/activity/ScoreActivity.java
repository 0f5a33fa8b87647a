/*
 * Lists the top 50 word-game results from a database cursor, one padded TextView per row, all
 * built in onCreate; nothing refreshes the list afterwards.
 */
package com.solrivo.android.main.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobtop.android.english.R;
import com.solrivo.android.main.utility.Util;

/**
 * The word game's best results, highest score first: rank, player, score, words found and grade.
 * The result whose row id comes in the "highlighted" extra is marked.
 */
public class ScoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the views made from here on use it.
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        ViewGroup list = findViewById(R.id.scores);
        // The default of -1 applies when the extra is absent; a row is marked only when its _id
        // equals this value.
        long highlighted = getIntent().getLongExtra("highlighted", -1);
        // The left join keeps results whose user row is missing, their name column then being
        // null; equal scores are ordered by w.time.
        Cursor cursor = Util.getDatabaseHelper(this).rawQuery("select w._id, u.name, w.score, w.found, w.total, w.status"
                + " from wrd_matching w left join users u on u._id = w.user_id order by w.score desc, w.time limit 50");
        while (cursor.moveToNext()) {
            TextView row = new TextView(this);
            row.setPadding(16, 16, 16, 16);
            // getPosition is 0-based, hence the +1 for the rank; the third row reads "3. name
            // score   found/total   status".
            row.setText(String.format("%d. %s   %d   %d/%d   %s", cursor.getPosition() + 1, cursor.getString(1),
                    cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5)));
            if (cursor.getLong(0) == highlighted) row.setBackgroundResource(R.color.right_ans);
            list.addView(row);
        }
        cursor.close();
    }
}
