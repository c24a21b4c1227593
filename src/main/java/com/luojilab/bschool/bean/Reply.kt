/*
 * Holds one message record as immutable values: text, ids, times, sender and recipient uids, image
 * fields, a nested ReplyInfo and a User.
 */
package com.luojilab.bschool.bean

/**
 * All 27 properties are non-null and have no defaults, so every one must be supplied, and the
 * generated equality and copy cover each of them.
 */
data class Reply(
    val aspect_ratio: Int,
    val content: String,
    val create_time: String,
    val extra: String,
    val id: String,
    val imageUri: String,
    val image_forward_url: String,
    val image_url_type: String,
    val live_id: Long,
    val live_records_type: Int,
    val live_start_timestamp: Int,
    val msg_id: Long,
    val msg_id_str: String,
    val msg_status: Int,
    val msg_time: Int,
    val msg_type: Int,
    val msg_uid: Int,
    val msguuid: String,
    val receive_uid: Int,
    val reply_info: ReplyInfo,
    val timestamp: Int,
    val to_uid: Int,
    val to_uid_list: List<Int>,
    val type: String,
    val update_time: String,
    val url: String,
    val user: User
)
