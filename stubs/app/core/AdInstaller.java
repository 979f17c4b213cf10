// Stand-in for the novel SDK (vallavel.com.novel, served by no registry), whose ad helpers UcAdReporter and
// MaterialTm copy; ad services are not rebuilt.
// Downloads and installs an ad's app: ad downloads are not rebuilt, so nothing is fetched and the
// listener hears nothing.
package app.core;

import android.content.Context;

public final class AdInstaller {
    private static final AdInstaller INSTANCE = new AdInstaller();

    public static AdInstaller getInstance() {
        return INSTANCE;
    }

    public void download(Context context, String url, InstallListener listener) {
    }
}
