/*
 * Immutable value holder whose generated equals and hashCode use all four properties.
 */
package com.luojilab.bschool.bean

data class YiDunInitBean(
    val data: Data,
    val is_captcha_closed: Boolean,
    val sdk: Sdk,
    val status: Int
)
