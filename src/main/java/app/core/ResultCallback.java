/*
 * Declares one callback that receives an int type and a pair of Long values describing a range.
 */
package app.core;

import android.util.Pair;

public interface ResultCallback {
    void onResult(int type, Pair<Long, Long> range);
}
