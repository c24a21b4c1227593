/*
 * Holds one host's connectivity settings as mutable, non-null properties: origin and backup hosts,
 * IP, probe and request timeouts, retry interval, and several weights.
 */
package com.luojilab.ddlibrary.baseservice.connectivity

/**
 * Not a data class, so instances compare by reference.
 */
class ServerHostBean(
    var origin_host:String,
    var backup_host:String,
    var ip:String,
    var bag:String,
    var use_local_dns:Boolean,
    var synergy_url:String,
    var is_default_host:Int,
    var host_weight:Int,
    var speed_weight:Int,
    var speed_base_time:Int,
    var request_timeout_or_error_weight:Int,
    var probe_protocol:String,
    var probe_connect_timeout:Int,
    var probe_max_wait_time:Int,
    var request_timeout:Int,
    var request_retry_interval:Int,
    var host_source: Int,
    var host_alias:String//host别名
)
