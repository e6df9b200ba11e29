/*
 * Fetches the download list with Retrofit and Gson and hands it to a RequestHandler, whose
 * callbacks run on the main handler.
 */
package app.theme.ui.request;

import app.theme.ui.net.callback.RequestHandler;

import com.kikatech.theme.core.config.model.DownloadList;
import com.qisi.plugin.manager.App;
import com.qisi.plugin.request.model.ResultData;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public final class DownloadListRequest {
    /** The download-list server; runs and tests point it at this machine. */
    public static String baseUrl = "https://api.keyboard-theme.example/";

    interface Api {
        @GET("download_list")
        Call<ResultData<DownloadList>> downloadList();
    }

    public static void fetch(RequestHandler.Callback<ResultData<DownloadList>> callback) {
        // A new Retrofit is built per fetch, so a changed baseUrl applies to the next call;
        // getHandler() is read here, so App.onCreate must have run.
        new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(App.getHandler()::post)
                .build().create(Api.class).downloadList()
                .enqueue(new RequestHandler<>(callback));
    }
}
