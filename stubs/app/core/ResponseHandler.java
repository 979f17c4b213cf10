// Stand-in for the novel SDK (vallavel.com.novel, served by no registry), whose ad helpers UcAdReporter and
// MaterialTm copy; ad services are not rebuilt.
// Hears a server answer or its failure.
package app.core;

import vallavel.com.novel.bean.ResponsBean;

public class ResponseHandler {
    public void onResponse(ResponsBean response) {
    }

    public void onError(String errorCode, String msg) {
    }
}
