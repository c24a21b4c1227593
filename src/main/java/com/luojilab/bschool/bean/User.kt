/*
 * Immutable user record holding alias_id, avatar, nickname and a numeric user_id.
 */
package com.luojilab.bschool.bean

data class User(
    val alias_id: String,
    val avatar: String,
    val nickname: String,
    val user_id: Int
)
