/*
 * Probes a candidate server host with one GET request and records the outcome on the BestHostBean
 * passed in. `testDomain` and `testNormalHost` each build a client through
 * `NetConnectivityOKHttpClient` and wrap it in the `ConnectivityApiService` Retrofit interface.
 * They run the call synchronously, turn the HTTP status or any exception into
 * `error_no`/`error_msg`, and time the attempt with `TimeCorrection`. Every client made here
 * shares the one `ConnectionPool` and `Dispatcher` held by this object. `execute()` blocks the
 * calling thread until a response arrives or a timeout fires.
 */
package com.luojilab.ddlibrary.baseservice.connectivity

import android.net.Uri
import com.google.common.base.Strings
import com.google.gson.JsonObject
import com.luojilab.baselibrary.retrofit.ApiServiceFactory
import com.luojilab.ddlibrary.baseconfig.SYB_Config
import com.luojilab.netsupport.factory.FactoryHelper
import com.luojilab.netsupport.interceptors.SetAuthHeaderInterceptor
import com.luojilab.netsupport.netcore.datasource.factory.OkHttpClientFactory
import com.luojilab.netsupport.utils.NetConnectivitySSLUtils
import com.luojilab.netsupport.utils.TimeCorrection
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

object NetConnectivityTester {
    /**
     * Shared by every client that `makeOkHttpClient` builds, so repeated probes reuse the same
     * connections and request threads instead of each probe creating its own.
     */
    private val connectionPool = ConnectionPool()
    private val dispatcher: Dispatcher = Dispatcher()

    //测试获取到的服务器Host是否可用，并返回测试结果
    fun testDomain(bestHostBean: BestHostBean): BestHostBean {

        // The connect timeout is the bean's `request_timeout` in milliseconds, and
        // `SetAuthHeaderInterceptor` receives `header_host`.
        val fileBagApiService = ApiServiceFactory.getApiService(
                NetConnectivityOKHttpClient(bestHostBean.request_timeout.toLong(), bestHostBean.header_host).makeOkHttpClient(),
                ConnectivityApiService::class.java)
        val call = fileBagApiService.bagTest(bestHostBean.new_url)

        val request = call.request().newBuilder().build()

        val connectObject = JsonObject()
        val startTime = TimeCorrection.getTimeMills()

        try {
            // Non-2xx responses do not throw, so their status lands in `error_no`. Any exception,
            // such as a timeout or a DNS or TLS failure, goes to the catch and is recorded as
            // -500.
            val result = call.execute()
            bestHostBean.error_no = result.code()
            // Falls back to an empty string if the platform-typed message comes back null.
            bestHostBean.error_msg = result.message() ?: ""

            connectObject.addProperty("traceid", Strings.nullToEmpty(result.raw().request().headers().get("Xi-Trace-Id")))
            connectObject.addProperty("msg_type", "probe_log")
            connectObject.addProperty("user_ip", Strings.nullToEmpty(result.headers().get("G-Client-Ip")))

        } catch (e: Exception) {
            bestHostBean.error_no = -500
            bestHostBean.error_msg = e.toString()
            e.printStackTrace()
        }

        // Redirects are followed, so this checks the final status. For example, 204 sets
        // `dispatcher_log`/true, while 404 or the -500 from the catch sets `request_error`/false.
        if (testSuccess(bestHostBean.error_no)) {
            bestHostBean.msg_type = "dispatcher_log"
            bestHostBean.is_success = true
        } else {
            bestHostBean.msg_type = "request_error"
            bestHostBean.is_success = false
        }
        val endTime = TimeCorrection.getTimeMills()
        // The timing spans both the success path and the exception path. `return_time` is the same
        // value truncated to Int.
        bestHostBean.rt = endTime - startTime
        bestHostBean.return_time = bestHostBean.rt.toInt()

        // The host recorded depends on the mode: LocalDNS uses `new_host`, and a bean with no ip
        // uses `header_host`. An HttpDNS bean that has an ip gets no host property.
        if (bestHostBean.require_mode == "LocalDNS") {
            connectObject.addProperty("host", bestHostBean.new_host)
        } else if (bestHostBean.ip.isEmpty()) {
            connectObject.addProperty("host", bestHostBean.header_host)
        }
        connectObject.addProperty("dest_ip", bestHostBean.dest_ip)
        connectObject.addProperty("host_alias", bestHostBean.host_alias)
        connectObject.addProperty("host_weight", bestHostBean.host_weight)
        connectObject.addProperty("path", bestHostBean.bag)
        connectObject.addProperty("require_mode", bestHostBean.require_mode)
        connectObject.addProperty("rt", bestHostBean.rt)
        connectObject.addProperty("error_no", bestHostBean.error_no)
        connectObject.addProperty("error_msg", bestHostBean.error_msg)
        // Stored as 1 or 0 rather than as a JSON boolean.
        if (bestHostBean.is_default_host) {
            connectObject.addProperty("is_default_host", 1)
        } else {
            connectObject.addProperty("is_default_host", 0)
        }
        connectObject.addProperty("synergy_url", bestHostBean.synergy_url)

        return bestHostBean
    }

    /**
     * Takes the host straight from `new_url` and uses a fixed 3000 ms connect timeout. If the URL
     * has no host, the header host is an empty string. Unlike `testDomain`, it sets only
     * `error_no`, `error_msg`, `rt` and `is_success`.
     */
    fun testNormalHost(bean: BestHostBean): BestHostBean {
        val new_url = bean.new_url
        var host: String = Uri.parse(new_url).host ?: ""

        val fileBagApiService = ApiServiceFactory.getApiService(
                NetConnectivityOKHttpClient(3000, host).makeOkHttpClient(),
                ConnectivityApiService::class.java)
        val call = fileBagApiService.bagTest(new_url)

        val request = call.request().newBuilder().build()

        val startTime = TimeCorrection.getTimeMills()

        try {
            val result = call.execute()
            bean.error_no = result.code()
            bean.error_msg = result.message()
        } catch (e: Exception) {
            bean.error_no = -500
            bean.error_msg = e.toString()
            e.printStackTrace()
        }

        val endTime = TimeCorrection.getTimeMills()
        bean.rt = endTime - startTime

        bean.is_success = testSuccess(bean.error_no)
        return bean
    }


    /**
     * 200 is included and 300 is excluded, so only 2xx counts as success.
     */
    private fun testSuccess(code: Int): Boolean {
        return code >= 200 && code < 300
    }

    interface ConnectivityApiService {
        @GET
        fun bagTest(@Url url: String): Call<String>
    }

    /**
     * Each instance yields a new OkHttpClient, but every client reuses the object-level pool and
     * dispatcher.
     */
    class NetConnectivityOKHttpClient : OkHttpClientFactory {
        var requestTimeout = 3000L
        var headerHost: String = ""

        constructor(requestTimeout: Long, headerHost: String) {
            this.requestTimeout = requestTimeout
            this.headerHost = headerHost
        }

        override fun makeOkHttpClient(): OkHttpClient {
            // Only the connect timeout comes from the constructor; read (10 s) and write (20 s)
            // are fixed. Retry on connection failure is off, so a failed route is reported instead
            // of OkHttp quietly trying another, and `rt` reflects a single attempt.
            val builder = OkHttpClient.Builder()
                    .connectTimeout(requestTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .retryOnConnectionFailure(false)
                    .connectionPool(connectionPool)
                    .dispatcher(dispatcher)
                    .addInterceptor(SetAuthHeaderInterceptor(headerHost))
                    .sslSocketFactory(NetConnectivitySSLUtils.createSSLSocketFactory())
                    .hostnameVerifier(NetConnectivitySSLUtils.TrustAllHostnameVerifier())

            // Body-level logging is added only when the debug flag is set.
            if (SYB_Config.isDebug) {
                val loggingInterceptor = HttpLoggingInterceptor()
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                builder.addInterceptor(loggingInterceptor)
            }
            // Runs after the socket factory and hostname verifier are set, so any matching
            // settings it puts on the builder replace them.
            FactoryHelper.configureSSLCertificates(builder)
            return builder.build()
        }
    }
}
