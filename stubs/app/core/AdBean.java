// Stand-in for the novel SDK (vallavel.com.novel, served by no registry), whose ad helpers UcAdReporter and
// MaterialTm copy; ad services are not rebuilt.
// One ad: its report URLs, click time, action and download details.
package app.core;

import java.util.List;

public class AdBean {
    public AdReportBean clickReport;
    public AdReportBean exposureReport;
    public List<AdReportBean> downloadReports;
    public long clickTime;
    public int actionType;
    public String deeplinkUrl;
    public String packageName;
    public String downloadUrl;

    /** The URLs to report one event to, the HTTP method (0 GET, else POST) and the body to post. */
    public static class AdReportBean {
        public int eventType;
        public List<String> urls;
        public int method;
        public String postBody;
    }

    /** The ad that a report is about. */
    public static class ReportCallback {
        public final AdBean adBean;

        public ReportCallback(AdBean adBean) {
            this.adBean = adBean;
        }
    }
}
