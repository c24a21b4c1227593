/*
 * Holds ten read-only, non-null values as one immutable record, with equality, hashing and copying
 * generated from all of them.
 */
package com.luojilab.bschool.bean

data class LiveCheckBean(
    val button_text: String,
    val error_msg: String,
    val has_buy: Boolean,
    val live_privilege_tips: String,
    val live_product_buy_tips: String,
    val live_type: String,
    val logo: String,
    val need_buy: Boolean,
    val status: Int,
    val token: String
)
