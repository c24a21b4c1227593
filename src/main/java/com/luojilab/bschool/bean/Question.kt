/*
 * Immutable message value; msg_id is a Long, while msg_time and msg_uid are Int.
 */
package com.luojilab.bschool.bean

data class Question(
    val avatar: String,
    val content: String,
    val msg_id: Long,
    val msg_time: Int,
    val msg_uid: Int,
    val msg_uuid: String,
    val user_name: String
)
