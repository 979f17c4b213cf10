// Stand-in for the olsspace ad SDK (com.olsspace, served by no registry), whose touch listener AdTouchListener
// copies into app.core; ad services are not rebuilt.
// One ad's data: its landing page.
package com.olsspace.core;

public class TTInfo {
    private String open;

    public String getOpen() {
        return open;
    }
}
