/*
 * Immutable VIP record: begin, end, expire and server times as Long, plus status flags, kind, type
 * and uid.
 */
package com.luojilab.ddlibrary.data

data class VipInfo(
    val begin_time: Long,
    val end_time: Long,
    val expire_time: Long,
    val is_vip: Boolean,
    val server_time: Long,
    val has_trial_vip: Boolean,
    val vip_kind: Int,
    val type: Int,
    val uid: Long
)
