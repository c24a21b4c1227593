/*
 * Immutable VIP snapshot holding two flags, a type, a uid and four Long time values.
 */
package com.luojilab.ddlibrary.event

data class VipInfo (
    val begin_time: Long,
    val end_time: Long,
    val expire_time: Long,
    val is_vip: Boolean,
    val server_time: Long,
    val is_trial_vip: Boolean,
    val type: Int,
    val uid: Long
)
