/*
 * Pairs a reply's body text with its title, both required non-null strings.
 */
package com.luojilab.bschool.bean

data class ReplyInfoX(
    val reply_text: String,
    val reply_title: String
)
