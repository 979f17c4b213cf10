// Stand-in for the novel SDK (vallavel.com.novel, served by no registry), whose ad helpers UcAdReporter and
// MaterialTm copy; ad services are not rebuilt.
// The ad that a web page hands over as JSON, under "ad".
package app.core;

public class AdResponse {
    public AdBean ad;

    public AdBean toAdBean(AdResponse response) {
        return response.ad;
    }
}
