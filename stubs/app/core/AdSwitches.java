// Stand-in for the lock-screen SDK (com.lemon.sweetcandy, served by no registry) whose info-area card
// LockScreenCpuCard copies into app.core; the SDK's lock screen is not rebuilt.
// Opens a card's detail page: the SDK's pages are not rebuilt, so none opens.
package app.core;

import android.content.Context;

public final class AdSwitches {
    private static final AdSwitches INSTANCE = new AdSwitches();

    public static AdSwitches getInstance(Context context) {
        return INSTANCE;
    }

    public void open(Context context, InfoAreaItem item, Object extra) {
    }
}
