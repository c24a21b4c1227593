/*
 * Holds server host configuration: an enable flag and groups of hosts, each group with timeouts,
 * protocol, synergy URL and its domains. `getStrHostList` flattens it into one entry per domain.
 */
package com.luojilab.ddlibrary.baseservice.connectivity

class NetServerConfigBean {
    var isEnable: Boolean = false
    var lists: List<ListsBean>? = null

    class ListsBean {
        var connect_timeout: Int = 0 //代表连接超时
        var domains: List<HostBean>? = null
        var probe_max_wait_time: Int = 0
        var refresh_time: Int = 0 //代表服务节点配置刷新时间
        var retry_interval: Int = 0
        var suffix: String = ""
        var protocol: String = ""//代表使用协议
        /**
         * Stays at 3000 unless it is set.
         */
        var request_timeout: Int = 3000//代表请求超时(ms）
        var synergy_url: String = ""

        class HostBean {
            var deduction_weight: Int = 0
            var host_weight: Int = 0 //代表域名当前权重
            /**
             * `getStrHostList` compares this with 1 to find each group's default host.
             */
            var is_default: Int = 0//1为默认域名
            var speed_base_time: Int = 0
            var speed_weight: Int = 0
            var host: String = ""
            /**
             * The value "HttpDNS" turns the flattened entry's flag false; any other value gives
             * true.
             */
            var type: String = ""
            var bag: String = ""
            var host_alias: String = ""//代表域名别名
            var host_source: Int = 1

        }
    }
}
