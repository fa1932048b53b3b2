/*
 * Builds Retrofit clients on Const.ROOT_URL that parse JSON with Gson and turns them into
 * ApiMethods implementations.
 */
package com.galvilor.ieltswriting.api;

import com.galvilor.ieltswriting.utilities.Const;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(Const.ROOT_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /*Initialize the services */
    public static ApiMethods getApiService() {
        // Each call builds a fresh Retrofit instance; none is cached.
        return getRetrofitInstance().create(ApiMethods.class);
    }
}
