/*
 * Shows a list of choices from ChoiceAdapter and saves the one tapped. A click stores the item's
 * zero-based position under the k95 preference, confirms it with a toast and closes the screen. An
 * AdManager fills the template container and is resumed and destroyed along with the activity.
 */
package com.solrivo.android.main.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.utility.Prefs;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.WrapContentLinearLayoutManager;

import app.adapter.ChoiceAdapter;
import ads.AdManager;

public class ActivitySettingListItem extends AppCompatActivity {

    /**
     * Each item view carries its zero-based position as an Integer tag, while the toast counts
     * from 1, so position 2 shows Item 3 is set.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            Util.showToast(ActivitySettingListItem.this, "Item " + (position + 1) + " is set", Toast.LENGTH_LONG);
            Prefs.putInt(ActivitySettingListItem.this, "k95", position);
            finish();
        }
    };

    private AdManager templateHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the inflated layout uses it.
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list_item);

        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Util.initScreen(this);

        Util.initListScreen(this);

        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setHasFixedSize(true);

        LinearLayoutManager llm = new WrapContentLinearLayoutManager(this);
        rv.setLayoutManager(llm);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        rv.setItemAnimator(itemAnimator);

        ChoiceAdapter adapter = new ChoiceAdapter(this);
        adapter.setItemClickListener(itemClickListener);
        rv.setAdapter(adapter);

        this.templateHelper = new AdManager(this, null, (ViewGroup) findViewById(R.id.templateContainer));
    }

    @Override
    protected void onDestroy() {
        if (this.templateHelper != null) {
            this.templateHelper.destroy();
        }
        super.onDestroy();
    }

    /**
     * Any item, including the up arrow, just closes the screen without saving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failure while resuming ads is printed and does not stop the screen from resuming.
        try {
            this.templateHelper.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
