// Stand-in for the lock-screen SDK (com.lemon.sweetcandy, served by no registry) whose info-area card
// LockScreenCpuCard copies into app.core; the SDK's lock screen is not rebuilt.
// Its resources: the ones LockScreenCpuCard uses, given the app's own resources of the same names.
package com.lemon.sweetcandy;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int lock_screen_yellow_bg = com.app.booster.R.drawable.lock_screen_yellow_bg;
        public static final int lock_screen_cpu_icon = com.app.booster.R.drawable.lock_screen_cpu_icon;

        private drawable() {
        }
    }

    public static final class string {
        public static final int info_area_cpu_title = com.app.booster.R.string.info_area_cpu_title;

        private string() {
        }
    }
}
