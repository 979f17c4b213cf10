/*
 * Builds one Retrofit service for posting the push token, lazily on the first getInstance call.
 * Gson parses replies into BaseResponse, and RxJava2 turns each call into an Observable that
 * callers can pass through ResultTransformer to fail on a non-200 status.
 */
package app.core;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Hands the push token to the server (Retrofit, base URL from {@link ApiSettings}). */
public class PushApiClient {

    public interface PushService {
        @FormUrlEncoded
        @POST("push/token")
        Observable<BaseResponse> registerToken(@FieldMap Map<String, String> params);
    }

    private static PushApiClient instance;
    private final PushService service;

    private PushApiClient() {
        // The base URL is read once here, so later changes to ApiSettings do not reach this
        // service.
        service = new Retrofit.Builder()
                .baseUrl(ApiSettings.baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(PushService.class);
    }

    public static synchronized PushApiClient getInstance() {
        if (instance == null) {
            instance = new PushApiClient();
        }
        return instance;
    }

    public PushService getService() {
        return service;
    }
}
