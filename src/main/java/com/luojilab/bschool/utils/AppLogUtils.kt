package com.luojilab.bschool.utils

import com.luojilab.utils.MMKVUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The lines the app writes to its log4j file (filesDir/appLog) while the log switch is on: cold
 * start, pages opened and closed, H5 pages loaded and the payment steps. The switch is kept in
 * MMKV and set from H5 through internal.log.switch; each line starts with the time and the device
 * properties given at start-up.
 */
object AppLogUtils {
    private const val KEY_LOG_SWITCH = "APP_LOG_SWITCH"

    private var properties = ""

    fun getLogSwitch(): Boolean {
        return MMKVUtil.getBoolean(KEY_LOG_SWITCH, false)
    }

    fun updateLogSwitch(logState: Boolean) {
        MMKVUtil.put(KEY_LOG_SWITCH, logState)
    }

    fun initProperties(os: String?, brand: String?, model: String?, version: String?) {
        properties = "os=$os brand=$brand model=$model version=$version"
    }

    fun getColdStartInfo(): String {
        return line("cold_start", "")
    }

    fun getOpenPageInfo(className: String?): String {
        return line("open_page", "page=$className")
    }

    fun getClosePageInfo(className: String?): String {
        return line("close_page", "page=$className")
    }

    fun getH5Info(className: String?, url: String?, appid: String?): String {
        return line("h5", "page=$className url=$url appid=$appid")
    }

    fun h5CallPay(params: String?, funcId: String?): String {
        return line("h5_call_pay", "funcId=$funcId params=$params")
    }

    fun wechatPay(params: String?, funcId: String?): String {
        return line("wechat_pay", "funcId=$funcId params=$params")
    }

    fun alipay(orderInfo: String?, funcId: String?): String {
        return line("alipay", "funcId=$funcId order=$orderInfo")
    }

    fun payResult(id: String?, type: String?, status: Int): String {
        return line("pay_result", "id=$id type=$type status=$status")
    }

    private fun line(event: String, detail: String): String {
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(Date())
        return "[$event] time=$time $properties $detail".trim()
    }
}
