/*
 * Scrolls BackgroundFeaturesFragment's ScrollView to a section chosen by a numeric layout id, in
 * two posted steps: run maps the id to a section view in the fragment's cached root, then
 * ScrollTask, posted to that view, asks the ScrollView to bring it into view.
 */
package app.settings;

import android.view.View;
import android.widget.ScrollView;

import com.mobtop.android.english.R;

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
        // An id matching no branch leaves 0, and if findViewById then returns null the scroll is
        // dropped.
        int scrollToId = 0;
        if(layoutId == 35){
            scrollToId = R.id.layout_instant_scanning;
        }else if(layoutId == 34){
            scrollToId = R.id.layout_floating_icon;
        }else if(layoutId == 33){
            scrollToId = R.id.layout_keep_running;
        }else if(layoutId == 36 || layoutId == 37){
            scrollToId = R.id.layout_word_of_day;
        }else if(layoutId == 39){
            scrollToId = R.id.layout_auto_backup;
        }
        View target = fragment.layoutView.findViewById(scrollToId);
        if(target == null){
            return;
        }
        target.post(new ScrollTask(this, target));
    }

    class ScrollTask implements Runnable {

        final View target;
        final SectionScroller sectionscroller;
        ScrollTask(SectionScroller sectionscroller, View view){
            this.sectionscroller = sectionscroller;
            target = view;
        }
        @Override
        public void run() {


        // scroller must be a ScrollView; its requestChildFocus scrolls the target into view.
        ScrollView sv = (ScrollView) scroller;
        sv.requestChildFocus(target, target);
        }
    }



}
