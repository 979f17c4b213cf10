// Stand-in for the novel SDK (vallavel.com.novel, served by no registry), whose ad helpers UcAdReporter and
// MaterialTm copy; ad services are not rebuilt.
// Sends ad reports and requests: there is no ad server, so reports go nowhere and a request fails with
// "no ad" (posted to the main looper).
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public final class ReportSender {
    private ReportSender() {
    }

    public static void get(String url) {
    }

    public static void report(String url) {
    }

    public static void request(String url, String contentType, String method, String body, ResponseHandler handler) {
    }

    public static void request(String baseUrl, String path, Map<String, String> params, final ResponseHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onError("-1", "no ad");
            }
        });
    }
}
