/*
 * Turns a touch on an ad view into a tracked click. onTouch records raw screen positions and times
 * in this listener and view-local points in the shared AdViewInfo. On finger-up, if a click is
 * allowed, it opens the landing target, logs and reports the click with the gesture map, and fires
 * the callback. onClick does nothing.
 */
package app.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.olsspace.core.TTInfo;

import java.util.HashMap;

public class AdTouchListener implements View.OnClickListener, View.OnTouchListener {

    public final AdViewInfo info;

    public AdTouchListener(AdViewInfo info) {
        this.info = info;
    }

    public int downX;
    public int downY;
    public long downTime;
    public int upX;
    public int upY;
    public long upTime;

    /**
     * Merges this listener's raw screen positions and times with the view-local points and view
     * size held in info. A new map is built on every call.
     */
    public HashMap buildTrackingMap() {
        HashMap map = new HashMap();
        map.put("dx", downX);
        map.put("dy", downY);
        map.put("dts", downTime);
        map.put("ux", upX);
        map.put("uy", upY);
        map.put("uts", upTime);
        TrackingUtils.putTouchPoints(map, info.touchDownX, info.touchDownY, info.touchUpX, info.touchUpY, info.viewWidth, info.viewHeight);
        return map;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                downTime = System.currentTimeMillis();
                info.touchDownX = (int) event.getX();
                info.touchDownY = (int) event.getY();

                AdViewInfo.onTouchDown(info, v);

                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
                upTime = System.currentTimeMillis();
                info.touchUpX = (int) event.getX();
                info.touchUpY = (int) event.getY();

                // Acts only when an ad payload is bound and canHandleClick accepts it against the
                // previous click time. lastClickTime is updated before opening, so the next check
                // sees this click.
                if (info.ttInfo != null) {
                    if (ClickHelper.canHandleClick(info.ttInfo, info.lastClickTime)) {
                        info.lastClickTime = System.currentTimeMillis();
                        ClickHelper.openLanding(info.context, info.ttInfo.getOpen(), info.ttInfo, info.openConfig, buildTrackingMap().toString());
                        EventLogger.with(info.context).event(new ClickEvent(info.ttInfo), null).put("desc", buildTrackingMap().toString()).send();

                        TrackingUtils.reportClick(info.ttInfo, buildTrackingMap().toString());

                        if (info.clickCallback != null) {
                            info.clickCallback.onClicked();
                        }
                    }
                }
                break;
            default:
                break;
        }

        // Returns false so the event is not consumed and the view's own touch handling still runs.
        return false;
    }
}
