/*
 * Creates the Retrofit Api for Api.API_SERVER on the first call and caches it, so every later call
 * returns the same object.
 */
package com.melravex.eventos.utils;

import retrofit.RestAdapter;

/**
 * Gives the one Api that talks to Api.API_SERVER.
 */
public class RestClient {

    private static Api api;

    public static Api get() {
        if (api == null) {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(Api.API_SERVER)
                    .build();
            api = restAdapter.create(Api.class);
        }
        return api;
    }
}
