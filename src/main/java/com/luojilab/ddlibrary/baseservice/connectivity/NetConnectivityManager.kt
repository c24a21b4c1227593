/*
 * Connects a NetDispatcher host-selection engine to the app as a singleton. start reads stored
 * strategy values, a whitelist and a default domain list, installs callbacks and then starts the
 * dispatcher one second later. Callers ask for a best host per URL and report each request's
 * outcome. Error reports always reach the dispatcher; success and error reports for whitelisted
 * URLs also go to the user log outside debug. Probe requests from the dispatcher run a test on a
 * coroutine, and NetworkListener forwards host-list responses and failures back into the
 * dispatcher.
 */
package com.luojilab.ddlibrary.baseservice.connectivity

import android.net.Uri
import android.os.Handler
import android.util.Log

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.iget.netdispatcher.HostKey
import com.iget.netdispatcher.NetDispatcher
import com.luojilab.ddlibrary.application.BaseApplication
import com.luojilab.ddlibrary.baseconfig.LogConstant
import com.luojilab.ddlibrary.baseconfig.SYB_Config
import com.luojilab.ddlibrary.baseservice.ab.ABManager
import com.luojilab.ddlibrary.baseservice.logreporter.UserLogManager
import com.luojilab.ddlibrary.event.NetWorkChangeEvent
import com.luojilab.ddlibrary.utils.DDNetworkUtils
import com.luojilab.ddlibrary.utils.JsonHelper
import com.luojilab.ddlibrary.utils.SPUtilFav
import com.luojilab.netsupport.dns.DedaoHttpDns
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse
import com.luojilab.netsupport.netcore.domain.request.Request
import com.luojilab.netsupport.netcore.network.NetworkControl
import com.luojilab.netsupport.netcore.network.NetworkControlListener
import com.luojilab.netsupport.utils.TimeCorrection

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

object NetConnectivityManager {
    const val TAG = "NET_CONNECTIVITY "
    const val ERROR_CODE_DEFAULT = -500
    private var netDispatcher: NetDispatcher? = null
    @JvmStatic
    @Synchronized
    fun getNetDispatcher(): NetDispatcher? {
        if (netDispatcher == null) {
            Log.d(TAG,"make net_dispatcher init")
            netDispatcher = NetDispatcher.makeNetDispatcher(BaseApplication.getAppContext(). getFilesDir().getPath() + "/net_connectivity/"
                , LogConstant.d)
            Log.d(TAG,"make net_dispatcher finish" + netDispatcher)
        }
        return netDispatcher
    }

    /**
     * Created when the object initializes; the init block registers NetworkListener on it, so
     * host-list responses can arrive before start runs.
     */
    private val networkControl = NetworkControl.create()

    /**
     * Holds the strategy values that abNetConnectivityInit writes and start reads back, so new
     * values only take effect on a later start.
     */
    private val abSP = SPUtilFav("SP_NET_CONNECTIVITY_UNCLEAR")
    var abWhiteList = ArrayList<String>()
    var abEnable = false
    /**
     * Lets netStatusChanged skip notifying the dispatcher on its first call.
     */
    private var isNetWorkInited = false

    init {
        networkControl.registerControlListener(NetworkListener)
    }

    fun start(){
        // Nothing is configured or started unless the server setting equals this literal or the
        // NETCTRL_SWITCH preference is true.
        if ("线上" == SYB_Config.server   ||
            SPUtilFav(BaseApplication.getAppContext(), "SHARE_PREFERENCES_KEY")
                .getSharedBoolean("NETCTRL_SWITCH", false)) {

            getNetDispatcher()?.setIsNetworkProxyCallback {
                DedaoHttpDns.detectIfProxyExist(BaseApplication.getAppContext())
            }

            // Uses the whitelist stored from the strategy and falls back to the bundled asset when
            // it is empty; the !! throws if the preference read returns null.
            var whitelist = abSP.getSharedString(
                "KEY_SP_NET_CONNECTIVITY_WHITE_LIST",
                ""
            )!!

            if(whitelist.length == 0) {
                whitelist = JsonHelper.getJsonFromAssets(BaseApplication.getAppContext(), "defaultWhiteList.json")
            }
            // Gson builds an ArrayList for a raw List target, and this cast relies on that.
            abWhiteList = Gson().fromJson(whitelist, List::class.java) as ArrayList<String>

            // Defaults to 60 * 60 * 1000 = 3,600,000 when no strategy value was stored.
            var timeout = abSP.getSharedInt("KEY_SP_NET_CONNECTIVITY_REFRESH_INTERVAL", 60 * 60 * 1000)
            getNetDispatcher()?.setRefreshHostListPeriod(timeout)

            // Defaults to true; when false, neither the probe callback nor the DNS callback is
            // installed.
            abEnable = abSP.getSharedBoolean("KEY_SP_NET_CONNECTIVITY_ENABLE", true)
            Log.d(TAG, "abEnable " + abEnable)
            if (abEnable) {
                getNetDispatcher()?.setStartProbeSpeedCallback { hostJson ->
                    handleHostTest(hostJson,1)
                }

                // Fills in a missing ip by resolving the header host through HttpDNS
                getNetDispatcher()?.setFetchDNSResultCallback { hostJson ->
                    if(hostJson.isNullOrEmpty()){
                        ""
                    }else{
                        // Returns the input unchanged when it already has an ip. A null lookup
                        // result is stored as an empty ip.
                        val jsonObject = JSONObject(hostJson)
                        val jsonItem = NetConnectivityUtil.getHostBeanByJson(jsonObject)
                        var result = hostJson
                        if(jsonItem.ip.isEmpty()){
                            val ip = DedaoHttpDns.convertHostToIp(jsonItem.header_host)
                            jsonObject.put("ip", ip?:"")
                            result =  jsonObject.toString()
                        }
                        result
                    }
                }
            }




            val domainStr = JsonHelper.getJsonFromAssets(BaseApplication.getAppContext(), "defaultDomainList.json")
            val netServerConfigBean: NetServerConfigBean? = Gson().fromJson<NetServerConfigBean>(domainStr, NetServerConfigBean::class.java)
            // Gson yields null for empty input, and then start returns before the dispatcher is
            // ever started.
            netServerConfigBean ?: return
            val defaultHosts = NetConnectivityUtil.getStrHostList(netServerConfigBean)
            getNetDispatcher()?.setDefaultHosts(defaultHosts)
            Log.d(TAG, "setDefaultHosts " + defaultHosts)

            // Handler() binds to the calling thread's Looper, so start must run on a thread that
            // has one.
            Handler().postDelayed({
                Log.d(TAG, "start")
                getNetDispatcher()?.start()
            }, 1000 )
        } else {
            return
        }
    }

    @JvmStatic
    fun abNetConnectivityInit() {
        // Each key is read and saved in turn. A missing or mistyped key throws JSONException,
        // leaving the values saved before it in place and the rest unchanged.
        val strategy = ABManager.getInstance(BaseApplication.getAppContext()).getStrategy("zeroteam_netctrl_grey_strategy")
        try {
            val obj = JSONObject(strategy)

            val whitelistStr = obj.getString("list")
            abSP.setSharedString("KEY_SP_NET_CONNECTIVITY_WHITE_LIST", whitelistStr)

            val timeout = obj.getInt("refresh_interval")
            abSP.setSharedInt("KEY_SP_NET_CONNECTIVITY_REFRESH_INTERVAL", timeout)

            Log.d(TAG, "setRefreshHostListPeriod $timeout")

            val enable = obj.getBoolean("enable")
            abSP.setSharedBoolean("KEY_SP_NET_CONNECTIVITY_ENABLE", enable)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun getBestHostBean(url: String): BestHostBean?{
        val uri = Uri.parse(url)
        val hostKey: HostKey? =  getNetDispatcher()?.getBestHostByHost(uri.host)
        hostKey ?: return null
        var hostBean = BestHostBean()
        hostBean = NetConnectivityUtil.parseHostBean(hostKey, hostBean, url)
        hostBean.new_url = NetConnectivityUtil.parseNewUrl(url, hostBean.new_host)
        return hostBean
    }

    @JvmStatic
    fun netSuccessPost(hostBean: BestHostBean) {
        if (!NetConnectivityUtil.inWhiteList(hostBean.new_url)) {
            return
        }
        if (!DDNetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
            return
        }

        hostBean.msg_type = "request_log"
        hostBean.client_time = TimeCorrection.getTime().toLong()
        hostBean.error_no = 200
        // The bean is serialized with fastjson and parsed back into a HashMap because the log API
        // takes a map.
        val jsonStr = com.alibaba.fastjson.JSONObject.toJSON(hostBean).toString()
        val dataMap = JSON.parseObject(jsonStr, HashMap::class.java)

        if(!SYB_Config.isDebug){
            UserLogManager.getInstance().sendInstantNetLog("net_white_list", dataMap as Map<String, Any>)
        }
    }

    @JvmStatic
    fun netErrorPost(hostBean: BestHostBean) {
        if (!DDNetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
            return
        }
        hostBean.msg_type = "request_error"
        hostBean.client_time = TimeCorrection.getTime().toLong()
        hostBean.error_no = NetConnectivityUtil.parsePlayerErrorCode(hostBean.error_no)
        // An error_msg of "OK" is replaced by the numeric code, so a 404 reports "404".
        if(hostBean.error_msg=="OK"){
            hostBean.error_msg = hostBean.error_no.toString()
        }

        val gsonStr = Gson().toJson(hostBean)
        getNetDispatcher()?.notifyRequestError(gsonStr.toString())

        if (!NetConnectivityUtil.inWhiteList(hostBean.new_url)) {
            return
        }

        // The log copy is re-tagged request_log, while the dispatcher already received
        // request_error.
        val jsonObject = JSONObject(gsonStr)
        jsonObject.put("msg_type", "request_log")
        val tempStr = jsonObject.toString()

        val dataMap = JSON.parseObject(tempStr, HashMap::class.java)
        if(!SYB_Config.isDebug){
            UserLogManager.getInstance().sendInstantNetLog("net_white_list", dataMap as Map<String, Any>)
        }
    }

    @JvmStatic
    fun netStatusChanged(netStatus: Int) {
        EventBus.getDefault().post(NetWorkChangeEvent(netStatus))
        if (!isNetWorkInited) {
            isNetWorkInited = true
        } else {
            getNetDispatcher()?.notifyNetworkChanged(netStatus)
        }
    }

    /**
     * Runs in two rounds: a success with testCount 1 launches another probe with testCount 2, and
     * only that second result is reported. A failure in either round reports an error at once, and
     * the first round's tested bean is discarded.
     */
    fun handleHostTest(hostJson:String?, testCount : Int){
        if (hostJson.isNullOrEmpty()) {
            // Empty input still answers the dispatcher, with an empty error payload.
            getNetDispatcher()?.notifyProbeSpeedError("")
            return
        }

        // Runs on GlobalScope, so the probe is not cancelled with any lifecycle.
        GlobalScope.launch {
            val domain = Gson().fromJson(hostJson, BestHostBean::class.java)
            var host = ""
            // Target preference is ip, then backup_host, then origin_host.
            if (domain.ip.isNotEmpty()) {
                host = domain.ip
            } else if (domain.backup_host.isNotEmpty()) {
                host = domain.backup_host
            } else {
                host = domain.origin_host
            }
            val url = domain.probe_protocol + "://" + host + domain.bag
            val testDomain = NetConnectivityUtil.parseHostBean(null, domain, url)

            testDomain.new_url =
                NetConnectivityUtil.parseNewUrl(testDomain.url, testDomain.new_host)

            val testedDomain = NetConnectivityTester.testDomain(testDomain)
            testedDomain.client_time = TimeCorrection.getTime().toLong()

            if (testedDomain.is_success) {
                testedDomain.error_no = 200
                // A first successful probe is confirmed by a second one before reporting
                if(testCount == 1){
                    handleHostTest(hostJson,2)
                }else {
                    val gsonStr = com.alibaba.fastjson.JSONObject.toJSON(testedDomain).toString()
                    getNetDispatcher()?.notifyProbeSpeedResult(gsonStr)
                }
            } else {
                if(testedDomain.error_msg=="OK"){
                    testedDomain.error_msg = testedDomain.error_no.toString()
                }
                val gsonStr = com.alibaba.fastjson.JSONObject.toJSON(testedDomain).toString()
                getNetDispatcher()?.notifyProbeSpeedError(gsonStr)
            }
        }
    }

    /**
     * Receives host-list request results from networkControl and passes them to the dispatcher.
     */
    object NetworkListener : NetworkControlListener {
        override fun handleReceivedResponse(response: EventResponse) {
            val request = response.mRequest
            // Responses whose result is not a NetServerConfigBean are ignored.
            val netServerConfigBean: NetServerConfigBean = request.result as? NetServerConfigBean ?: return
            val defaultHosts = NetConnectivityUtil.getStrHostList(netServerConfigBean)
            Log.d(TAG, "notityHostList "+defaultHosts)
            getNetDispatcher()?.notifyHostList(defaultHosts)
        }

        override fun handleNetRequestError(event: Request<*>, errorInfo: RequestErrorInfo) {
            // Code 700 is reported as a host-list timeout; any other code is reported as a general
            // host-list error.
            if (errorInfo.getCode() == 700) {
                Log.d(TAG, "notityRequestHostListTimeOut")
                getNetDispatcher()?.notifyRequestHostListTimeOut()
            } else {
                Log.d(TAG, "notityRequestHostListError")
                getNetDispatcher()?.notifyRequestHostListError()
            }
        }

        override fun handlePreNetRequest(request: Request<*>) {
            return
        }
    }
}
