/*
 * Shows the app's tabs as a one-column list the user can drag to reorder, and stores the order as
 * colon-separated tab numbers under preference key "k97". onCreateView builds the view once and
 * caches it. loadTabs parses the stored order into tabOrder and wires the adapter, the item-touch
 * listener and the drag listener. A drag begins in startItemDrag and DragReorderListener handles
 * drops; onItemMoved repeats each move in tabOrder and rewrites the preference. onDestroyView
 * detaches the cached view so onCreateView can return it again.
 */
package app.settings;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import drag.DragItemData;
import drag.DragReorderListener;
import drag.TabDragShadow;
import app.adapter.ReorderableAdapter;
import app.adapter.TabOrderAdapter;
import model.TabItem;

public class TabReorderFragment extends Fragment implements ReorderableAdapter.ReorderListener {

    View rootView;
    RecyclerView recyclerView;
    ReorderableAdapter adapter;
    DragReorderListener dragListener;
    /**
     * Final, so the reference never changes; startItemDrag reads its x and y to place the drag
     * shadow relative to the finger.
     */
    final PointF touchPoint = new PointF();

    public String orderPref;
    /**
     * Tab numbers as strings in on-screen order; list positions match adapter positions, which
     * onItemMoved relies on.
     */
    List<String> tabOrder = new ArrayList<>();
    /**
     * Given in dp but overwritten with pixel values in onCreateView; the conversion runs only on
     * the first call, because later calls return the cached view before reaching it.
     */
    int minWidthDp = 6;
    int paddingDp = 1;

    /**
     * Example offset: a touch at (120, 340) on a view whose top-left is (0, 300) gives (120, 40),
     * so the shadow keeps the finger on the same spot of the item.
     */
    @Override
    public void startItemDrag(View view, TabItem data) {
        // offset of the last touch inside the dragged view
        Point offset = new Point(
                (int) (touchPoint.x - view.getX()),
                (int) (touchPoint.y - view.getY()));

        DragItemData itemData = new DragItemData(data, data.getName());
        TabDragShadow shadow = new TabDragShadow(view, offset);
        // Called with scratch points whose results are discarded; startDrag asks the shadow for
        // its metrics again itself.
        shadow.onProvideShadowMetrics(new Point(), new Point());
        // No ClipData is passed; the DragItemData travels as local state, which only drag
        // listeners in this process can read.
        view.startDrag(null, shadow, itemData, 0);
    }

    @Override
    public void onItemMoved(int dropIndex, int dragIndex) {
        // Example: with order 0,3,4,1,2,5,6, dragIndex 1 and dropIndex 3, removing gives
        // 0,4,1,2,5,6 and inserting "3" at 3 gives 0,4,1,3,2,5,6.
        tabOrder.add(dropIndex, tabOrder.remove(dragIndex));

        // Joins with ':' and no trailing separator, the format loadTabs splits; the list must not
        // be empty, since the last element is appended outside the loop.
        StringBuilder tabOrderBuilder = new StringBuilder();
        for(int i=0;i<tabOrder.size()-1;i++){
            tabOrderBuilder.append(tabOrder.get(i));
            tabOrderBuilder.append(":");
        }
        tabOrderBuilder.append(tabOrder.get(tabOrder.size()-1));
        // Writes the key directly; orderPref is not refreshed and keeps the value read in
        // onCreateView.
        AppPrefs.putString(getActivity(), "k97", tabOrderBuilder.toString());
    }

    @Override
    public void onDragStarted(int position) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view,final Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((ActivitySettings)getActivity()).tabReorderFragment =  this;

        // Registration with ActivitySettings happens before this check, so it is redone every time
        // the view is requested, including when the cached view is returned.
        if (rootView != null) {
            return rootView;
        }

        minWidthDp = Util.dpToPx(getResources(),minWidthDp);
        paddingDp = Util.dpToPx(getResources(), paddingDp);

        rootView = inflater.inflate(R.layout.activity_tab_reorder,container,false);
        // Same key and default as loadTabs, which reads the preference again instead of using this
        // field.
        orderPref = AppPrefs.getString(getActivity(), "k97","0:3:4:1:2:5:6");
        loadTabs();

        return rootView;
    }

    public void loadTabs() {
        tabOrder.clear();
        // When nothing is stored, the default order is used.
        String[] items = AppPrefs.getString(getActivity(), "k97","0:3:4:1:2:5:6").split(":");

        Collections.addAll(tabOrder, items);

        ArrayList<TabItem> datalist = new ArrayList<>();

        // Loops over tabIcons, so the stored order needs at least that many entries, each parsing
        // to a valid tabIcons index. Row i gets the name and icon of the tab stored at position i;
        // with the default, position 1 holds "3", so the second row shows tab 3.
        for (int i = 0; i < AppConstants.tabIcons.length; i++) {
            int orderNumber = Integer.parseInt(tabOrder.get(i));
            String name = Util.getTabName(getActivity(),orderNumber);
            datalist.add(new TabItem(name, i,
                    AppConstants.tabIcons[orderNumber]));
        }
        recyclerView = rootView.findViewById(R.id.fragment_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new TabTouchListener(this));
        adapter =  new TabOrderAdapter(datalist, getActivity(), this);
        recyclerView.setAdapter(adapter);
        // Drops on the RecyclerView go to DragReorderListener, which works on the same adapter the
        // list shows.
        dragListener =  new DragReorderListener(recyclerView, adapter);
        dragListener.setEnabled(true);
        recyclerView.setOnDragListener(dragListener);


        // Hides the description view two seconds after the list loads; the runnable runs on the
        // main thread and holds rootView until then.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.findViewById(R.id.description).setVisibility(View.GONE);
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // onDestroyView can run without a view having been built; then there is nothing to detach.
        if (rootView == null)return;

        final ViewParent viewParent = rootView.getParent();

        if (viewParent == null) return;

        // Android refuses to add a view that still has a parent, so the cached view is detached
        // before onCreateView hands it out again. A failure is only logged.
        try {
            ((ViewGroup) viewParent).removeView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
