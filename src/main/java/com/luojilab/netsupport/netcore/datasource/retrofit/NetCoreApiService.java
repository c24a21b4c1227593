package com.luojilab.netsupport.netcore.datasource.retrofit;

import com.google.gson.JsonElement;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The one Retrofit service every netcore request goes through: the full URL, the query and, for
 * methods with a body, the body the request made.
 */
public interface NetCoreApiService {

    @HTTP(method = "POST", hasBody = true)
    Call<JsonElement> post(@Url String url, @QueryMap Map<String, String> query, @Body RequestBody body);

    @GET
    Call<JsonElement> get(@Url String url, @QueryMap Map<String, String> query);

    @HTTP(method = "PUT", hasBody = true)
    Call<JsonElement> put(@Url String url, @QueryMap Map<String, String> query, @Body RequestBody body);

    @HTTP(method = "DELETE", hasBody = true)
    Call<JsonElement> delete(@Url String url, @QueryMap Map<String, String> query, @Body RequestBody body);
}
