/*
 * Mutable data holder for one host request: timings, error code and message, IPs, original and
 * replacement host and URL, plus weight and probe settings; callers set these public vars
 * directly.
 */
package com.luojilab.ddlibrary.baseservice.connectivity

import com.iget.netdispatcher.HostKey

class BestHostBean {
    var host_weight = 0 // 域名最高权重
    var conn_time: Long = 0 // 总的连接耗时
    var return_time = 0 // 服务器响应耗时
    var dns_time: Long = 0 // dns耗时
    /**
     * Starts at -500 while is_success starts false, so an unfilled bean reads as a failed request.
     */
    var error_no = -500 // 错误码
    var error_msg = ""// 错误原因
    /**
     * Each instance builds its own HostKey rather than sharing one.
     */
    var hostKey = HostKey() // 请求host
    var is_success = false // 是否请求成功
    var ip = "" // 请求IP
    var url = "" // 原始请求url
    var rt: Long = 0 // 请求失败耗时
    var new_host = "" // 替代的Host
    var new_url = "" // 替代后的URL
    var header_host = ""
    var backup_host = ""
    var speed_base_time = 0
    var speed_weight = 0
    var request_retry_interval = 0
    var host = ""
    var dest_ip = ""
    var origin_host = ""
    var is_default_host = false
    var host_alias = ""
    var require_mode = ""
    var probe_max_wait_time = 0
    var result_host_weight = 0
    var probe_connect_timeout = 0
    var host_source = 0
    var client_time: Long = 0
    var path = ""
    var request_timeout_or_error_weight = 0
    var request_timeout = 0
    var use_local_dns = false
    var msg_type = ""
    var bag = "";
    var probe_protocol = ""
    var synergy_url = "" //加速请求的URL
}
