/*
 * Holds one user's profile as an immutable data class whose equals, hashCode and copy cover every
 * property, including the nested SuppleInfo and Tag values.
 */
package com.luojilab.bschool.bean

/**
 * The industrys and review_fields properties are typed Any, so callers must check their runtime
 * type before use; every other property is non-null.
 */
data class UserInfoBean (
    val attribution: String,
    val avatar: String,
    val avatar_s: String,
    val business_profile: String,
    val city: String,
    val city_code: String,
    val company: String,
    val countrycallingcodes: String,
    val industrys: Any,
    val nickname: String,
    val open_uid: String,
    val phone: String,
    val profession_name: String,
    val province: String,
    val province_code: String,
    val review_fields: Any,
    val slogan: String,
    val supple_info: SuppleInfo,
    val tags: List<Tag>,
    val user_id: Int,
    val wx_authorize: Int,

    val wx_id: String
)
