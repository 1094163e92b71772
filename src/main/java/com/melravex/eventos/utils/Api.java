/*
 * Declares the app's server calls as a Retrofit interface: six GETs that fetch the theme and the
 * lists, and one form-encoded POST that registers a device. Each method returns nothing and
 * delivers its parsed response or failure through the given Callback.
 */
package com.melravex.eventos.utils;

import com.melravex.eventos.responses.EventListResponse;
import com.melravex.eventos.responses.InfoContentListResponse;
import com.melravex.eventos.responses.NewsListResponse;
import com.melravex.eventos.responses.RegisterDeviceResponse;
import com.melravex.eventos.responses.TabListResponse;
import com.melravex.eventos.responses.ThemeResponse;
import com.melravex.eventos.responses.TrainerListResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface Api {

    String MEDIA_SERVER_DEV = "http://203.0.113.10";
    String API_SERVER_DEV   = "http://203.0.113.10/api";

    // A run points the app at another server with -Deventos.server=http://host:port
    String MEDIA_SERVER     = System.getProperty("eventos.server", "http://203.0.113.10");
    /**
     * Computed once when the interface initializes, so the property must be set before Api is
     * first used. API_SERVER always follows MEDIA_SERVER with /api appended.
     */
    String API_SERVER       = MEDIA_SERVER + "/api";

    @GET("/tema/")
    void theme(Callback<ThemeResponse> cb);

    @GET("/tab/list/")
    void tabList(Callback<TabListResponse> cb);

    @GET("/evento/list/")
    void eventList(Callback<EventListResponse> cb);

    @GET("/capacitador/list/")
    void trainerList(Callback<TrainerListResponse> cb);

    @GET("/noticia/list/")
    void newsList(Callback<NewsListResponse> cb);

    @GET("/info/list/")
    void infoList(Callback<InfoContentListResponse> cb);

    @FormUrlEncoded
    @POST("/device/")
    void registerDevice(@FieldMap Map<String, String> params,  Callback<RegisterDeviceResponse> cb);

}
