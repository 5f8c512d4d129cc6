/*
 * Retrofit declarations for two GET calls that each take their full URL through @Url. getAdInfo
 * also sends caller-supplied headers and a package_name query, and both calls return raw bodies.
 */
package com.welvanor.turkishphrases.model.network;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIInterface {

    @GET
    Call<ResponseBody> checkValidation(@Url String url);

    @GET
    Call<ResponseBody> getAdInfo(@Url String url, @HeaderMap Map<String, String> headers, @Query("package_name") String packageName);
}
