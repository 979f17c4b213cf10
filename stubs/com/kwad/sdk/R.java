// Stand-in for the Kuaishou ad SDK's resources (com.kwad.sdk, not served by any registry): the one id
// that the app's ad layout borrows from it, given the app's own id of the same name.
package com.kwad.sdk;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int title = com.app.booster.R.id.title;

        private id() {
        }
    }
}
