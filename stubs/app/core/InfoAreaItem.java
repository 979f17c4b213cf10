// Stand-in for the lock-screen SDK (com.lemon.sweetcandy, served by no registry) whose info-area card
// LockScreenCpuCard copies into app.core; the SDK's lock screen is not rebuilt.
// One card of the lock screen's info area: what it shows, and its attachment to the area (the host).
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class InfoAreaItem {
    protected final Context context;

    public InfoAreaItem(Context context) {
        this.context = context;
    }

    /** The info area a card is shown in. */
    public interface Host {
    }

    public abstract Drawable getBackground();

    public abstract String getCardKey();

    public abstract Drawable getIcon();

    public abstract int getProgress();

    public abstract String getTitle();

    public abstract boolean isEnabled();

    public abstract void openDetail();

    public void onAttach(Host host) {
    }

    public void onDetach(Host host) {
    }

    /** Asks for the card to be redrawn: no lock screen shows it here. */
    protected void checkVersionUpgrade() {
    }
}
