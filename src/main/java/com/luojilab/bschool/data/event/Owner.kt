/*
 * Immutable user record with the same five properties as BeCommented and OwnerBean.
 */
package com.luojilab.bschool.data.event

data class Owner(
    val avatar: String,
    val intro: String,
    val nick_name: String,
    val tags: Any,
    val user_id: Int
)
