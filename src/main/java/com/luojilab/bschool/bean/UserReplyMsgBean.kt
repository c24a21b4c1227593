/*
 * Pairs a reply count with a Reply list; nothing here checks that they agree.
 */
package com.luojilab.bschool.bean

data class UserReplyMsgBean(
    val reply_count: Int,
    val reply_list: List<Reply>
)
