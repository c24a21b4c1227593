/*
 * Same fields as User but a separate type, so a UserInfo never equals a User.
 */
package com.luojilab.bschool.bean

data class UserInfo(
    val alias_id: String,
    val avatar: String,
    val nickname: String,
    val user_id: Int
)
