package app.core;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/** Turns an answer whose status is not success into an {@link ApiException}. */
public class ResultTransformer {

    public static <T extends BaseResponse> ObservableTransformer<T, T> create() {
        return upstream -> upstream.flatMap(response -> {
            ResponseStatus status = response.getStatus();
            if (status != null && status.getCode() != 200) {
                return Observable.error(new ApiException(status.getCode(), status.getMessage()));
            }
            return Observable.just(response);
        });
    }
}
