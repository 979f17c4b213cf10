// Stand-in for the olsspace ad SDK (com.olsspace, served by no registry), whose touch listener AdTouchListener
// copies into app.core; ad services are not rebuilt.
// The click on one ad, as an event for the statistics.
package app.core;

import com.olsspace.core.TTInfo;

public class ClickEvent {
    public ClickEvent(TTInfo info) {
    }

    @Override
    public String toString() {
        return "ad_click";
    }
}
