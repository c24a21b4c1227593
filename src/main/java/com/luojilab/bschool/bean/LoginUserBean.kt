/*
 * Holds a logged-in user's fields as one value. Every property is fixed at construction except
 * phone, which can be reassigned.
 */
package com.luojilab.bschool.bean

/**
 * The data class builds equals, hashCode and copy from all twenty-one properties, so reassigning
 * phone changes the object's hash.
 */
data class LoginUserBean
(
    val age: String,
    val avatar: String,
    val avatar_s: String,
    val countrycallingcodes: String,
    val hasRelated: Int,
    val is_new: Int,
    val isbindalipay: Int,
    val isbindapple: Int,
    val isbindhuawei: Int,
    val isbindwehchat: Int,
    val login_time: String,
    val nickname: String,
    val open_uid: String,
    var phone: String,
    val pwd_force_modify: Int,
    val sex: Int,
    val status: Int,
    val token: Token,
    val user_id: Int,
    val wechat: String,
    val wx_token: String
)
