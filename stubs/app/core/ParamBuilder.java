// Stand-in for the novel SDK (vallavel.com.novel, served by no registry), whose ad helpers UcAdReporter and
// MaterialTm copy; ad services are not rebuilt.
// The parameters of a material request.
package app.core;

import java.util.HashMap;
import java.util.Map;

public final class ParamBuilder {
    private ParamBuilder() {
    }

    public static Map<String, String> build(String apiKey, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("apikey", apiKey);
        params.put("type", type);
        return params;
    }
}
