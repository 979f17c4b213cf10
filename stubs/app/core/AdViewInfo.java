// Stand-in for the olsspace ad SDK (com.olsspace, served by no registry), whose touch listener AdTouchListener
// copies into app.core; ad services are not rebuilt.
// The state of one shown ad view: the ad, the touch points, the view size, the last click and its callback.
package app.core;

import android.content.Context;
import android.view.View;

import com.olsspace.core.TTInfo;

public class AdViewInfo {
    public Context context;
    public TTInfo ttInfo;
    public Object openConfig;
    public ClickCallback clickCallback;
    public long lastClickTime;
    public int touchDownX;
    public int touchDownY;
    public int touchUpX;
    public int touchUpY;
    public int viewWidth;
    public int viewHeight;

    public interface ClickCallback {
        void onClicked();
    }

    /** Takes the touched view's size at the finger's press. */
    public static void onTouchDown(AdViewInfo info, View view) {
        info.viewWidth = view.getWidth();
        info.viewHeight = view.getHeight();
    }
}
