// Stand-in for the novel SDK (vallavel.com.novel, served by no registry), whose ad helpers UcAdReporter and
// MaterialTm copy; ad services are not rebuilt.
// Hears an ad app's download, install and first open.
package app.core;

public interface InstallListener {
    void onDownloaded(String path);

    void onInstallStarted();

    void onInstalled();

    void onAppOpened();
}
