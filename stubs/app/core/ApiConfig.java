// Stand-in for the novel SDK (vallavel.com.novel, served by no registry), whose ad helpers UcAdReporter and
// MaterialTm copy; ad services are not rebuilt.
// The SDK's ad server: none here.
package app.core;

public final class ApiConfig {
    public static String baseUrl = "";
    public static String path = "";

    private ApiConfig() {
    }
}
