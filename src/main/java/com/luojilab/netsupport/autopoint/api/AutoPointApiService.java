package com.luojilab.netsupport.autopoint.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Debug points go to the point library's debug URL as a JSON body.
 */
public interface AutoPointApiService {

    @POST
    Call<JsonObject> postDebugPoint(@Url String url, @Body JsonObject body);
}
