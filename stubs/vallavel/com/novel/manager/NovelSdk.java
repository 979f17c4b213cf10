// Stand-in for the novel SDK (vallavel.com.novel, served by no registry), whose ad helpers UcAdReporter and
// MaterialTm copy; ad services are not rebuilt.
// The SDK's entry: its context is the running app.
package vallavel.com.novel.manager;

import android.content.Context;

import com.app.booster.app.BoostApplication;

public final class NovelSdk {
    private NovelSdk() {
    }

    public static Context a() {
        return BoostApplication.getInstance();
    }
}
