/*
 * Shows the selectable themes in a horizontal two-row grid and stores the user's choice.
 * onCreateView builds one ThemeEntry per name in ThemeBackgrounds from its parallel colour and
 * style arrays. It hands them to ThemeGridAdapter along with the status bar height and scrolls to
 * the saved theme. Clicking a cell saves the theme index under "b52" and sets two boolean flags
 * from which of the theme's four variants was picked. The inflated view is cached and detached on
 * destroy so it can be reused.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.Util;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ThemeGridAdapter;
import theme.ThemeBackgrounds;
import theme.ThemeEntry;

public class ThemeSettingsFragment extends Fragment{

 /**
  * Filled only on the first onCreateView; the cached-view return keeps later calls from appending
  * duplicates.
  */
 List<ThemeEntry> items=new ArrayList<>();
 int gapSmall=6;int gapTiny=1;
 
 ThemeGridAdapter adapter;
 

 RecyclerView recyclerView;
 
 @Override
 public void onAttach(Context context) {
 
  super.onAttach(context);
  
 }
 
 @Override
 public void onCreate(@Nullable Bundle savedInstanceState) {
 
  super.onCreate(savedInstanceState);
  
  
 }
 
 View rootView;
 
 @Override
 public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


   ((ActivitySettings) getActivity()).themeSettingsFragment = this;

   // A cached view skips inflation and list building, so items is never filled twice.
   if (rootView != null)  return rootView;

   gapSmall = Util.dpToPx(getResources(), gapSmall);
   gapTiny = Util.dpToPx(getResources(), gapTiny);



   rootView =inflater.inflate(R.layout.theme_setting,container,false);

   recyclerView = rootView.findViewById(R.id.rv);



   // Every colour and style array is indexed by the same position as names, so each needs at least
   // names.length entries.
   for (int index = 0; index < ThemeBackgrounds.names.length; index++) {
    items.add(new ThemeEntry(ThemeBackgrounds.names[index],
            getResources().getColor(ThemeBackgrounds.primaryColors[index]), ThemeBackgrounds.styles[index],
            getResources().getColor(ThemeBackgrounds.tabStripColors[index]),
            getResources().getColor(ThemeBackgrounds.iconColors[index]),
            getResources().getColor(ThemeBackgrounds.dividerColors[index]),
            getResources().getColor(ThemeBackgrounds.titleBarColors[index])));
   }

   recyclerView.setHasFixedSize(true);

   // Looks up the platform's status bar height dimension; if the resource is not found, the
   // adapter gets 0.
   int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
   int statusBarHeight = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;

   adapter = new ThemeGridAdapter(getActivity(), items, statusBarHeight);

   // Two rows scrolling horizontally. The variable is declared as the superclass, which still
   // provides scrollToPositionWithOffset.
   LinearLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);

   // The saved theme's first cell (four cells per theme) is the adapter position to scroll to.
   int selectedTheme = AppPrefs.getInt(getActivity(), "b52", 0);
   // Because this is set before the manager is attached, the pending position is applied at the
   // first layout; a saved theme of 3 starts the grid at cell 12.
   gridLayoutManager.scrollToPositionWithOffset(selectedTheme * 4, 0);
   recyclerView.setLayoutManager(gridLayoutManager);
   recyclerView.setAdapter(adapter);

   adapter.setClickListener(themeClickListener);

  return rootView;
 }

 // Each theme has four icon variants; the tag encodes theme * 4 + variant
 private View.OnClickListener themeClickListener = new View.OnClickListener() {
  @Override
  public void onClick(View view) {
   // The tag must hold an Integer; cell 13 gives theme 3 and variant 1.
   int position = (int) view.getTag();
   Activity activity = getActivity();

   int theme = position / 4;

   byte[] random = Util.dataBytes;
   AppPrefs.putInt(activity.getApplicationContext(), "b52", theme);

   Toast.makeText(getActivity(), "Your Selected Theme Will Apply", Toast.LENGTH_LONG).show();

   // The variant maps to the two flags like bits: k99 is true for variants 2 and 3, and kl00 is
   // true for variants 1 and 3.
   int option = position % 4;
   if (option == 0) {

    AppPrefs.putBoolean(getActivity(), "k99", false);
    AppPrefs.putBoolean(getActivity(), "kl00", false);

   }

   else if (option == 1) {


    AppPrefs.putBoolean(getActivity(), "k99", false);
    AppPrefs.putBoolean(getActivity(), "kl00", true);

   }

   else if (option == 2) {



    AppPrefs.putBoolean(getActivity(), "k99", true);
    AppPrefs.putBoolean(getActivity(), "kl00", false);

   }

   else if (option == 3) {


    AppPrefs.putBoolean(getActivity(), "k99", true);
    AppPrefs.putBoolean(getActivity(), "kl00", true);

   }
  }
 };

 @Override
 public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
 
 }
 
 @Override
 public void onStart() {
  super.onStart();
 
 }
 
 @Override
 public void onDestroyView()
 {
  super.onDestroyView();

  // Detaches the cached view so the next onCreateView can return it into a new container; removal
  // failures are only logged.
  if(rootView==null) return;
  ViewParent viewParent=rootView.getParent();
  if(viewParent==null)return;
  try{
   ((ViewGroup)rootView.getParent()).removeView(rootView);}
  catch(Exception e){
   e.printStackTrace();
  }
 }
 
 @Override
 public void onStop() {
  super.onStop();
 
 }
 

}
