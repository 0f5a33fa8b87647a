package app.settings;

import android.view.View;
import android.widget.ScrollView;

import com.mobtop.android.english.R;

/**
 * Scrolls the settings ScrollView to the section chosen by a layout_id value.
 */
class SectionScroller implements Runnable {
    final BackgroundFeaturesFragment fragment;
    final int layoutId;
    final View scroller;

    SectionScroller(BackgroundFeaturesFragment backgroundFeaturesFragment, int id, View view) {
        fragment = backgroundFeaturesFragment;
        layoutId = id;
        scroller = view;
    }

    @Override
    public void run() {
        int lid = layoutId;

        // Values not listed leave scrollToId at 0. The run then ends when no view is found.
        int scrollToId = 0;
        if(lid == 35){
            scrollToId = R.id.layout_instant_scanning;
        }else if(lid == 34){
            scrollToId = R.id.layout_floating_icon;
        }else if(lid == 33){
            scrollToId = R.id.layout_keep_running;
        }else if(lid == 36 || lid == 37){
            scrollToId = R.id.layout_word_of_day;
        }else if(lid == 39){
            scrollToId = R.id.layout_auto_backup;
        }
        View tv = fragment.layoutView.findViewById(scrollToId);
        if(tv == null){
            return;
        }
        // The scroll is posted a second time on the target view so that it runs after that view is
        // laid out.
        tv.post(new ScrollTask(this, tv));
    }

    class ScrollTask implements Runnable {

        final View tv;
        final SectionScroller sectionscroller;
        ScrollTask(SectionScroller sectionscroller, View view){
            this.sectionscroller = sectionscroller;
            tv = view;
        }
        @Override
        public void run() {


        // The scroller view must be a ScrollView. requestChildFocus makes it scroll the target
        // into view.
        ScrollView sv = (ScrollView) scroller;
        sv.requestChildFocus(tv, tv);
        }
    }



}
