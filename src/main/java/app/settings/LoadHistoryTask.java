/*
 * Timer task that finishes a HistoryListFragment's list setup on the UI thread. The first run
 * builds the adapter through setupList, while a later one only re-attaches the existing adapter.
 * It then fills the empty-state view and binds the adapter to the RecyclerView.
 */
package app.settings;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.mobtop.android.english.R;

import com.solrivo.android.main.utility.DisplaySettings;

import java.util.TimerTask;

class LoadHistoryTask extends TimerTask {

    final HistoryListFragment fragment;

    LoadHistoryTask(HistoryListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        try {
            // Views may only be touched on the UI thread. When the fragment has no activity,
            // getActivity returns null and the resulting exception is caught below.
            fragment.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {


                        if (fragment.adapter == null)
                            HistoryListFragment.setupList(fragment);
                        else
                            fragment.recyclerView.setAdapter(fragment.adapter);


                        // The empty view gets the subclass's message and, when DisplaySettings is
                        // available, its pixel text size. Only then is it handed to the adapter.
                        View tempView = fragment.rootView.findViewById(R.id.layout_no_data);

                        if (tempView != null) {
                            TextView view = (TextView) tempView.findViewById(R.id.empty);

                            view.setText(fragment.getEmptyMessage());

                            DisplaySettings settings = DisplaySettings.getInstance(fragment.getActivity());
                            if (settings != null)
                                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.emptyViewSize);

                            if (fragment.adapter != null)
                                fragment.adapter.setEmptyView(tempView);
                        }

                        // Runs on both paths, after the empty view has been set. Any exception in
                        // this block is printed.
                        fragment.adapter.bindRecyclerView(fragment.recyclerView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
