package com.luojilab.ddrncore.api;

import com.luojilab.ddrncore.entity.BatchUpdateResponseBean;
import com.luojilab.ddrncore.entity.RequestBatchUpdateBean;
import com.luojilab.ddrncore.entity.SingleUpdateResponseBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Update checks of the package server; the full url is base url + path from RNSupportInitializer.
 */
public interface RNSupportApiService {

    @GET
    Call<SingleUpdateResponseBean> checkPackageUpdate(@Url String url,
                                                      @Query("appId") String appId,
                                                      @Query("containerName") String containerName,
                                                      @Query("identifier") String deviceId,
                                                      @Query("lastVersion") String lastVersion,
                                                      @Query("containerVersion") String containerVersion,
                                                      @Query("type") String type);

    @POST
    Call<BatchUpdateResponseBean> checkBatchPackagesUpdate(@Url String url, @Body RequestBatchUpdateBean body);
}
