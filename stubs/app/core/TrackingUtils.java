// Stand-in for the olsspace ad SDK (com.olsspace, served by no registry), whose touch listener AdTouchListener
// copies into app.core; ad services are not rebuilt.
// Click tracking: the touch points go into the tracking map; there is no ad server to report a click to.
package app.core;

import com.olsspace.core.TTInfo;

import java.util.HashMap;

public final class TrackingUtils {
    private TrackingUtils() {
    }

    public static void putTouchPoints(HashMap map, int downX, int downY, int upX, int upY, int width, int height) {
        map.put("down_x", downX);
        map.put("down_y", downY);
        map.put("up_x", upX);
        map.put("up_y", upY);
        map.put("width", width);
        map.put("height", height);
    }

    public static void reportClick(TTInfo info, String tracking) {
    }
}
