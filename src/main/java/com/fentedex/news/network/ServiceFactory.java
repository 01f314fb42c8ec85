package com.fentedex.news.network;

import android.os.Handler;
import android.os.Looper;

import com.fentedex.news.App;
import com.transsnet.news.more.ng.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the Retrofit services (Gson replies, RxJava 2 Observables) against the base URL of the
 * string resource api_base_url.
 */
public final class ServiceFactory {
    private static Retrofit retrofit;

    private ServiceFactory() {
    }

    public static <T> T create(Class<T> service) {
        return retrofit().create(service);
    }

    private static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(App.context.getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    // as on a device, Call callbacks run on the main thread
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit;
    }
}
