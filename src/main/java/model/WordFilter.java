/*
 * Per-type word counts. In DefaultWordFilter, the total is always the sum of the other three.
 */
package model;

/** How many words of each type a word list holds. */
public interface WordFilter {
    int getTotalCount();

    int getMeaningCount();

    int getSynonymCount();

    int getAntonymCount();
}
