/*
 * Holds captcha id and challenge strings plus two integer fields, all required.
 */
package com.luojilab.bschool.bean

data class Sdk(
    val captcha_id: String,
    val challenge: String,
    val gt: String,
    val new_captcha: Int,
    val success: Int
)
