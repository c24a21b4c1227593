/*
 * Immutable user profile record; tags is typed Any, so it accepts any value.
 */
package com.luojilab.bschool.data.event

data class BeCommented(
    val avatar: String,
    val intro: String,
    val nick_name: String,
    val tags: Any,
    val user_id: Int
)
