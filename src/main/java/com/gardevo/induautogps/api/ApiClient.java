/*
 * Picks a country's base URL and builds a Retrofit instance with Gson as its JSON converter. A new
 * instance is built on every call and nothing is cached.
 */
package com.gardevo.induautogps.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of each country's server.
 */
public class ApiClient {

    /**
     * Base URLs by country; both point at the server's replacement in stubs/ on this machine.
     */
    public static final String BASE_URL_EC = "http://127.0.0.1:8089/ec/";
    public static final String BASE_URL_PE = "http://127.0.0.1:8089/pe/";

    /**
     * "ec" gets Ecuador's server; any other country gets Peru's.
     */
    public static Retrofit getClient(String pais) {
        // pais must not be null, because equals is called on it.
        return new Retrofit.Builder()
                .baseUrl(pais.equals("ec") ? BASE_URL_EC : BASE_URL_PE)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
