// Stand-in for the GDT (Tencent) ad SDK's manager (not served by any registry). It has no pending
// app install to offer, so its dialog is never shown.
package com.qq.e.comm.managers;

public class GDTAdSdk {
    private static final GDTAdSdk INSTANCE = new GDTAdSdk();

    public interface OnDialogResultListener {
        void onResult(int result);
    }

    public static GDTAdSdk getGDTAdManger() {
        return INSTANCE;
    }

    /** Answers how many dialogs it shows: none. */
    public int showOpenOrInstallAppDialog(OnDialogResultListener listener) {
        return 0;
    }
}
