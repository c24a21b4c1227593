/*
 * Fetches the list of country calling codes from the "blade/v2/country/callingcodes" endpoint
 * through RequesterBase. The request sends the app-store source, a fixed "ANDROID" device tag and
 * the phone info as parameters. The JSON response is parsed into unselected MobileAreaBean items.
 * The outcome reaches callers only through the listener stored by setListener.
 */
package com.luojilab.bschool.net

import com.luojilab.bschool.bean.MobileAreaBean
import com.luojilab.ddlibrary.baseconfig.SYB_Config
import com.luojilab.netsupport.netbase.RequesterBase
import org.json.JSONObject

class MobileAreaRequest : RequesterBase() {

    private var requestResultListener: RequestResultListener? = null

    fun setListener(requestResultListener: RequestResultListener) {
        this.requestResultListener = requestResultListener
    }

    override fun getUrlBase(): String {
        return "blade/v2/country/callingcodes"
    }

    override fun getParams(): HashMap<String, Any> {
        var params: HashMap<String, Any> = HashMap()
        params["source"] = SYB_Config.APP_STORE
        params["device"] = "ANDROID"
        params["system"] = SYB_Config.getPhoneInfo()
        return params
    }

    /**
     * Reads the array at "c"."list" and builds one bean per entry from its "name" and "codes"
     * strings. A missing key or unexpected shape throws and is reported as failed(), so a
     * malformed body yields no partial list. An error flag or null body also goes to failed().
     */
    override fun handleRequestResult(hasError: Boolean, jsonObject: JSONObject?) {
        if (requestResultListener != null && !hasError && jsonObject != null) {
            try {
                val jsonArray = jsonObject.getJSONObject("c").getJSONArray("list")
                val mobileAreas: ArrayList<MobileAreaBean> = ArrayList()
                for (i in 0 until jsonArray.length()) {
                    val jsonXX = jsonArray.getJSONObject(i)
                    val name: String = jsonXX.getString("name")
                    val codes: String = jsonXX.getString("codes")
                    mobileAreas.add(MobileAreaBean(false, name, codes))
                }
                requestResultListener!!.success(mobileAreas)
            } catch (e: Exception) {
                e.printStackTrace()
                requestResultListener!!.failed()
            }

        } else {
            requestResultListener!!.failed()
        }
    }

    interface RequestResultListener {
        fun success(mobileAreaBeans: ArrayList<MobileAreaBean>)
        fun failed()
    }
}
