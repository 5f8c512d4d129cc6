package com.welvanor.turkishphrases.model.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

/**
 * Every call passes its full URL, so the base URL only completes the builder. Callbacks run on
 * the main thread because they touch views.
 */
public class APIClient {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://203.0.113.10/")
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
