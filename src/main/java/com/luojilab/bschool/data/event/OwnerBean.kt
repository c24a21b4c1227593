/*
 * Same shape as Owner but a separate type, so the two never compare equal.
 */
package com.luojilab.bschool.data.event

data class OwnerBean(
    val avatar: String,
    val intro: String,
    val nick_name: String,
    val tags: Any,
    val user_id: Int
)
