/*
 * Groups questions, the reply's text and title, and a list of user info entries.
 */
package com.luojilab.bschool.bean

data class ReplyInfo(
    val question_list: List<Question>,
    val reply_info: ReplyInfoX,
    val user_info_list: List<UserInfo>
)
