/*
 * Stand-in for the ad service's manager: the ad service is not rebuilt, so this shows no ad and
 * leaves its container hidden.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class AdManager {

    public AdManager(Activity activity, Object options, ViewGroup container) {
        if (container != null) container.setVisibility(View.GONE);
    }

    public void resume() {
    }

    public void destroy() {
    }
}
