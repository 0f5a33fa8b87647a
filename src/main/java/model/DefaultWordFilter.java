/*
 * Reads the three type flags and the total from AppPrefs once, in the constructor, and splits the
 * total over the checked types. The getters only return that stored split.
 */
package model;

import android.content.Context;

import com.solrivo.android.main.utility.AppPrefs;

/**
 * The spelling test's word list: its stored number of words (a25) shared out among the stored
 * word types, meaning (a21), synonym (a22) and antonym (a23). With no type checked it holds none.
 */
public class DefaultWordFilter implements WordFilter {
    /**
     * Index 0 is meaning, 1 is synonym and 2 is antonym.
     */
    final int[] counts = new int[3];

    public DefaultWordFilter(Context context) {
        boolean[] types = {AppPrefs.getBoolean(context, "a21", true), AppPrefs.getBoolean(context, "a22", false),
                AppPrefs.getBoolean(context, "a23", false)};
        int checked = 0;
        for (boolean type : types) if (type) checked++;
        int left = AppPrefs.getInt(context, "a25", 20);
        for (int i = 0; i < 3; i++)
            if (types[i]) {
                // What is left is divided by the number of types still to fill, so any remainder
                // goes to later types. For example, 20 over all three gives 20/3=6, then 14/2=7,
                // then 7/1=7. With the defaults (meaning only, total 20), meaning gets 20. With no
                // type checked, this division is never reached.
                counts[i] = left / checked--;
                left -= counts[i];
            }
    }

    @Override
    public int getTotalCount() {
        return counts[0] + counts[1] + counts[2];
    }

    @Override
    public int getMeaningCount() {
        return counts[0];
    }

    @Override
    public int getSynonymCount() {
        return counts[1];
    }

    @Override
    public int getAntonymCount() {
        return counts[2];
    }
}
