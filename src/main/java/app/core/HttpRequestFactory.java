package app.core;

import android.content.Context;

import com.app.booster.R;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

/**
 * HTTP 客户端: Retrofit clients; the IP service answers this device's external address as plain text.
 * Its base URL is the "ip_service_url" setting (preferences "speed_test"), else the string resource.
 */
public class HttpRequestFactory {

    public static final String KEY_IP_SERVICE_URL = "ip_service_url";
    private static final HttpRequestFactory INSTANCE = new HttpRequestFactory();

    public interface Client {
        @GET("./")
        Call<ResponseBody> getIpService();
    }

    public static HttpRequestFactory getInstance() {
        return INSTANCE;
    }

    public Client getClient() {
        Context context = WifiSignalUtils.getContext();
        String baseUrl = context.getSharedPreferences(SpeedTestManager.PREFS, Context.MODE_PRIVATE)
                .getString(KEY_IP_SERVICE_URL, context.getString(R.string.ip_service_url));
        return new Retrofit.Builder().baseUrl(baseUrl).build().create(Client.class);
    }
}
