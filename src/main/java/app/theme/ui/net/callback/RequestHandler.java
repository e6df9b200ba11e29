/*
 * Adapts a Retrofit callback so the wrapped Callback hears only successful replies; every other
 * outcome is only logged.
 */
package app.theme.ui.net.callback;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Response;

public class RequestHandler<T> implements retrofit2.Callback<T> {

    public abstract static class Callback<T> {
        public abstract void onSuccess(Response<T> response, T body);
    }

    final Callback<T> callback;

    public RequestHandler(Callback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Any non-2xx code, e.g. 404, logs "HTTP 404" and drops the reply; on success the body may
        // still be null.
        if (response.isSuccessful()) {
            callback.onSuccess(response, response.body());
        } else {
            Log.w("RequestHandler", "HTTP " + response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Network and conversion errors end here; the callback is never told.
        Log.w("RequestHandler", "request failed", t);
    }
}
