// Stand-in for the olsspace ad SDK (com.olsspace, served by no registry), whose touch listener AdTouchListener
// copies into app.core; ad services are not rebuilt.
// Click handling: every click is taken; no landing page is opened here.
package app.core;

import android.content.Context;

import com.olsspace.core.TTInfo;

public final class ClickHelper {
    private ClickHelper() {
    }

    public static boolean canHandleClick(TTInfo info, long lastClickTime) {
        return true;
    }

    public static void openLanding(Context context, String open, TTInfo info, Object openConfig, String tracking) {
    }
}
