/*
 * Turns server host configuration into probe inputs. It flattens `NetServerConfigBean` into a JSON
 * list of `ServerHostBean` and fills `BestHostBean` from JSON or a `HostKey`. It also picks
 * between HttpDNS and LocalDNS, rewrites a URL's host, checks an AB-gated path whitelist and maps
 * player error codes. The `new_host`, `dest_ip`, `require_mode` and `header_host` set by
 * `parseHostBean` are the fields `testDomain` reads.
 */
package com.luojilab.ddlibrary.baseservice.connectivity

import android.net.Uri
import com.google.gson.Gson
import com.iget.netdispatcher.HostKey
import com.luojilab.ddlibrary.baseservice.ab.ABManager
import com.luojilab.netsupport.dns.DedaoHttpDns
import org.json.JSONException
import org.json.JSONObject

object NetConnectivityUtil {
    /**
     * Returns "" for null or empty lists; otherwise each domain yields one entry. The default host
     * is the first domain in its list with `is_default == 1`, and that domain gets a blank
     * sub-host. For example, domains a (default) and b give (a, "") and (a, "b"). With no default,
     * the default host is "" and each sub-host is its own host. The boolean flag is true unless
     * `type` is "HttpDNS".
     */
    fun getStrHostList(bean:NetServerConfigBean):String{
        if (bean.lists == null || bean.lists!!.isEmpty()){
            return ""
        }
        val temp = arrayListOf<ServerHostBean>()
        for (list in bean.lists!!){
            var defaultHost = list.domains?.firstOrNull { it.is_default == 1 }?.host?:""
            list.domains?.forEach {
                var subHost = if (it.host == defaultHost) "" else it.host
                temp.add(ServerHostBean(defaultHost, subHost, "", it.bag, it.type!="HttpDNS", list.synergy_url,it.is_default,it.host_weight,it.speed_weight,it.speed_base_time,it.deduction_weight,list.protocol,list.connect_timeout,list.probe_max_wait_time,list.request_timeout,list.retry_interval,it.host_source,it.host_alias))
            }
        }
        return Gson().toJson(temp)
    }

    /**
     * `getString` throws `JSONException` when any of the three keys is missing. `header_host`
     * takes `backup_host` when it is non-empty and `origin_host` otherwise.
     */
    @Throws(JSONException::class)
    fun getHostBeanByJson(json: JSONObject): BestHostBean {
        var bestHostBean = BestHostBean()
        bestHostBean.ip = json.getString("ip")
        bestHostBean.backup_host = json.getString("backup_host")
        bestHostBean.origin_host = json.getString("origin_host")
        bestHostBean.header_host = if (bestHostBean.backup_host != null && bestHostBean.backup_host.length != 0) bestHostBean.backup_host else bestHostBean.origin_host

        return bestHostBean
    }

    fun parseNewUrl(url: String, newHost: String): String {
        val uri = Uri.parse(url)
        val oldHost = uri.host
        return Regex("^" + uri.scheme + "://" + oldHost).replace(uri.toString(), uri.scheme + "://" + newHost)
    }

    /**
     * A null `hostKey` leaves the bean's existing host fields in place. The mode is chosen in
     * order: a non-empty ip means HttpDNS on that ip. Otherwise `use_local_dns` means LocalDNS.
     * Otherwise a `DedaoHttpDns` lookup runs, and an empty or null result falls back to LocalDNS.
     * `new_url` is set to the unchanged url.
     */
    fun parseHostBean(hostKey: HostKey?, hostBean: BestHostBean, url: String): BestHostBean {
        if (hostKey != null) {
            hostBean.hostKey = hostKey
            hostBean.ip = hostKey.ip
            hostBean.backup_host = hostKey.backupHost
            hostBean.origin_host = hostKey.originHost
            hostBean.use_local_dns = hostKey.isUseLocalDns
            hostBean.host_source = hostKey.hostSource
        }
        hostBean.header_host = if (hostBean.backup_host.length > 0) hostBean.backup_host else hostBean.origin_host
        hostBean.host = hostBean.header_host
        hostBean.url = url
        hostBean.new_url = url
        hostBean.path = Uri.parse(url).path ?: ""


        if (hostBean.ip.length > 0) {
            hostBean.new_host = hostBean.ip
            hostBean.dest_ip = hostBean.ip
            hostBean.require_mode = "HttpDNS"
        } else if (hostBean.use_local_dns) {
            hostBean.require_mode = "LocalDNS"
            hostBean.dest_ip = ""
            hostBean.new_host = hostBean.header_host
        } else {
            val realIp = DedaoHttpDns.convertHostToIp(hostBean.header_host)
            if (realIp.isNullOrEmpty()) {
                hostBean.require_mode = "LocalDNS"
                hostBean.dest_ip = ""
                hostBean.new_host = hostBean.header_host
            } else {
                hostBean.require_mode = "HttpDNS"
                hostBean.dest_ip = realIp
                hostBean.new_host = realIp
            }
        }
        return hostBean
    }

    fun inWhiteList(url: String): Boolean {
        val enable = ABManager.isInit && NetConnectivityManager.abEnable
        return enable && NetConnectivityManager.abWhiteList.contains(Uri.parse(url).path ?: "")
    }

    /**
     * Maps player error codes into the `error_no` values used by the probes. Code 0 becomes -500,
     * the same value the probes record for exceptions, and any unlisted code passes through
     * unchanged.
     */
    fun parsePlayerErrorCode(errorCode: Int): Int {
        return when (errorCode) {
            0 -> -500 //代表请求失败(未知异常)
            -101 -> 1004
            -858797304 -> 403
            -808465656 -> 400
            -110 -> 1002
            -111 -> 1003
            -1397638213 -> 1000
            -1482175992 -> 599
            -113 -> 1006
            -104 -> 1005
            -5 -> 1001
            else -> errorCode
        }
    }
}
