/*
 * Keeps a word, its meaning and a time in milliseconds. The two-argument constructor stamps the
 * current clock time, and the three-argument one takes a time that was stored earlier.
 */
package model;

/** A word stored in one of the user's tables, with the time it was stored. */
public class WordOfTheDayEntry extends WordEntry {
    long time;

    public WordOfTheDayEntry(String english, String bangla) {
        this(english, bangla, System.currentTimeMillis());
    }

    public WordOfTheDayEntry(String english, String bangla, long time) {
        super(english, bangla);
        this.time = time;
    }

    public long getDetail() {
        return time;
    }
}
