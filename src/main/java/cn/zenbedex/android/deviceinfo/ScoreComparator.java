/*
 * Orders ScoreTable.scoreMap keys by their Integer scores, highest first.
 */
package cn.zenbedex.android.deviceinfo;

import java.util.Comparator;

final class ScoreComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Scores 3 and 5 give 1, placing the first key later; scores 5 and 3 give -1; equal scores
        // give 0.
        if (((Integer) ScoreTable.scoreMap
                .get(obj)).intValue() < ((Integer) ScoreTable.scoreMap
                        .get(obj2)).intValue()) {
            return 1;
        }
        return ScoreTable.scoreMap
                .get(obj).equals(ScoreTable.scoreMap
                        .get(obj2)) ? 0 : -1;
    }
}
