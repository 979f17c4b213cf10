/*
 * Sends ad tracking requests for exposure, click and download or install events parsed from JSON
 * strings. handleClick and handleExposure parse the JSON into an AdBean and fire its report URLs
 * through reportUrls. For download-type ads, a click continues into reportDownload. That method
 * indexes the bean's download reports by event type and, through reportEntry, fires the matching
 * report as the ad is deep-linked, launched, or downloaded and installed. The download listener
 * callbacks share that map, so later stages reuse the reports indexed at click time.
 */
package app.core;

import android.text.TextUtils;

import com.google.gson.Gson;

import vallavel.com.novel.manager.NovelSdk;

import java.util.HashMap;
import java.util.List;

public class UcAdReporter {
    public static AdBean.ReportCallback createArgs(AdBean adBean) {
        return newArgs(adBean);
    }

    /**
     * Sends one request per URL in the bean. A null or empty URL list sends nothing, and a null
     * bean only logs a warning.
     */
    public static void reportUrls(AdBean.AdReportBean adReportBean, AdBean.ReportCallback reportCallback) {
        if (adReportBean == null) {
            AdLogger.warn("Uc广告", "上报失败-bean==null");
            return;
        }
        List<String> urls = adReportBean.urls;
        int method = adReportBean.method;
        String body = adReportBean.postBody;
        if (urls != null && urls.size() > 0) {
            for (int index = 0; index < urls.size(); index++) {
                // Method 0 requests each URL by GET, any other value POSTs the body to it
                if (method == 0) {
                    String url = resolveUrl(urls.get(index), reportCallback);
                    AdLogger.debug("Uc广告", "上报链接get", url);
                    ReportSender.get(url);
                } else {
                    // The POST body is resolved inside the loop, once per URL, although the result
                    // does not depend on the index.
                    String resolvedBody = resolveUrl(body, reportCallback);
                    String url = urls.get(index);
                    AdLogger.debug("Uc广告", "上报链接post", url, resolvedBody);
                    ReportSender.request(url, "", "POST", resolvedBody, null);
                }
            }
        }
    }

    // Returns the text unchanged; nothing is substituted into it.
    public static String resolveUrl(String text, AdBean.ReportCallback reportCallback) {
        return text;
    }

    /**
     * Parses the click JSON, fires the click report if one is present and stamps clickTime. Only
     * actionType 1 continues into the download flow, and empty input returns silently.
     */
    public static void handleClick(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            AdResponse adResponse = new Gson().fromJson(json, AdResponse.class);
            AdBean adBean = adResponse.toAdBean(adResponse);
            AdBean.AdReportBean adReportBean = adBean.clickReport;
            if (adReportBean != null) {
                AdLogger.debug("Uc广告", "点击上报开始");
                reportUrls(adReportBean, newArgs(adBean));
            }
            // clickTime is set after the click report is sent, so the download callbacks below
            // read this value.
            adBean.clickTime = System.currentTimeMillis();
            AdLogger.debug("test", adBean.clickTime);
            if (adBean.actionType == 1) {
                reportDownload(adBean);
            } else {
                AdLogger.warn("Uc广告", "uc是落地页，不处理");
            }
        } catch (Exception e) {
            // Any parse or reporting exception stops here, so a bad payload is logged and never
            // reaches the caller.
            e.printStackTrace();
            AdLogger.warn("Uc广告", "uc点击错误", e.getMessage());
        }
    }

    public static AdBean.ReportCallback newArgs(AdBean adBean) {
        return new AdBean.ReportCallback(adBean);
    }

    /**
     * Called from the download listener callbacks and passes straight through to reportEntry.
     */
    public static void reportEvent(HashMap hashMap, int eventType, AdBean.ReportCallback reportCallback) {
        reportEntry(hashMap, eventType, reportCallback);
    }

    // Event codes: 10000 deeplink opened, 1000 download started, 1001 downloaded,
    // 1002 install started, 1003 installed, 1004 app opened
    public static void reportDownload(final AdBean adBean) {
        final String deeplinkUrl = adBean.deeplinkUrl;
        final HashMap hashMap = new HashMap<>();
        List<AdBean.AdReportBean> list = adBean.downloadReports;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                AdBean.AdReportBean adReportBean = list.get(i);
                // The map is keyed by each report's eventType, so a later report with the same
                // eventType replaces an earlier one.
                hashMap.put(adReportBean.eventType, adReportBean);
            }
        } else {
            AdLogger.warn("Uc广告", "下载上报链接为空");
        }
        // The code tries to open the deeplink first, then to launch an installed app by package
        // name, then to download, and reports only the first that succeeds. For example, an empty
        // deeplinkUrl skips to the launch attempt; if that fails and downloadUrl is non-empty,
        // event 1000 is reported before the download begins.
        if (!TextUtils.isEmpty(deeplinkUrl) && AppChecker.openDeeplink(NovelSdk.a(), deeplinkUrl)) {
            AdLogger.debug("Uc广告", "deeplink上报");
            reportEntry(hashMap, 10000, newArgs(adBean));
        } else if (AppChecker.launchApp(NovelSdk.a(), adBean.packageName)) {
            reportEntry(hashMap, 1004, newArgs(adBean));
        } else {
            final String downloadUrl = adBean.downloadUrl;
            if (TextUtils.isEmpty(downloadUrl)) {
                AdLogger.warn("Uc广告", "下载链接为空");
                return;
            }
            // If the map holds no report for event 1000, this call sends nothing and the download
            // still starts.
            reportEntry(hashMap, 1000, newArgs(adBean));
            // The listener captures hashMap and adBean, so each install stage looks up its event
            // in the same map.
            AdInstaller.getInstance().download(NovelSdk.a(), downloadUrl, new InstallListener() {

                @Override
                public void onDownloaded(String path) {
                    AdLogger.debug("test", adBean.clickTime);
                    AdLogger.warn("Uc广告", "下载完成上报");
                    UcAdReporter.reportEvent(hashMap, 1001, UcAdReporter.createArgs(adBean));
                }

                @Override
                public void onAppOpened() {
                    AdLogger.debug("Uc广告", "打开应用上报");
                    AdLogger.debug("test", adBean.clickTime);
                    UcAdReporter.reportEvent(hashMap, 1004, UcAdReporter.createArgs(adBean));
                }

                @Override
                public void onInstalled() {
                    AdLogger.debug("test", adBean.clickTime);
                    AdLogger.warn("Uc广告", "安装完成上报");
                    UcAdReporter.reportEvent(hashMap, 1003, UcAdReporter.createArgs(adBean));
                }

                @Override
                public void onInstallStarted() {
                    AdLogger.debug("test", adBean.clickTime);
                    AdLogger.warn("Uc广告", "开始安装上报");
                    UcAdReporter.reportEvent(hashMap, 1002, UcAdReporter.createArgs(adBean));
                }
            });
        }
    }

    /**
     * Follows the same parsing path as handleClick but fires only the exposure report. Empty input
     * logs a warning instead of returning silently.
     */
    public static void handleExposure(String json) {
        AdLogger.debug("Uc广告", "UC开始曝光");
        if (TextUtils.isEmpty(json)) {
            AdLogger.warn("Uc广告", "H5传递数据为空");
            return;
        }
        try {
            AdResponse adResponse = new Gson().fromJson(json, AdResponse.class);
            AdBean adBean = adResponse.toAdBean(adResponse);
            AdBean.AdReportBean adReportBean = adBean.exposureReport;
            if (adReportBean != null) {
                reportUrls(adReportBean, newArgs(adBean));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.warn("Uc广告", "uc曝光失败", e.getMessage());
        }
    }

    /**
     * Looks up the report for an event code. A null map, or an event with no report, sends
     * nothing; for example, event 1001 with only 1000 and 1003 in the map does nothing.
     */
    public static void reportEntry(HashMap<Integer, AdBean.AdReportBean> hashMap, int eventType, AdBean.ReportCallback reportCallback) {
        if (hashMap == null) {
            return;
        }
        AdBean.AdReportBean adReportBean = hashMap.get(eventType);
        if (adReportBean != null) {
            reportUrls(adReportBean, reportCallback);
        }
    }
}
