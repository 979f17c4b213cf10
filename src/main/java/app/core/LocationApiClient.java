/*
 * Builds one Retrofit service, with Gson for bodies and RxJava2 Observables for calls, and shares
 * it through a lazily created singleton.
 */
package app.core;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/** Asks the server where this device is (Retrofit, base URL from {@link ApiSettings}). */
public class LocationApiClient {

    public interface LocationService {
        @GET("location")
        Observable<BaseResponse<LocationInfo>> queryLocation();
    }

    private static LocationApiClient instance;
    private final LocationService service;

    private LocationApiClient() {
        service = new Retrofit.Builder()
                .baseUrl(ApiSettings.baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(LocationService.class);
    }

    /**
     * Synchronized so concurrent first calls build only one Retrofit. The base URL is read only on
     * that first call, so later changes to it are not seen.
     */
    public static synchronized LocationApiClient getInstance() {
        if (instance == null) {
            instance = new LocationApiClient();
        }
        return instance;
    }

    public LocationService getService() {
        return service;
    }
}
