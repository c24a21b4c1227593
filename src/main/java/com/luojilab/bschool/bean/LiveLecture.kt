/*
 * Holds one lecture entry's read-only values, and instances sit in the lecture list of
 * LiveDetailBean.
 */
package com.luojilab.bschool.bean

data class LiveLecture(
    val auth_info: String,
    val avatar: String,
    val fans_count: Int,
    val follow_count: Int,
    val is_bigv: Int,
    val profile_url: String,
    val teacher_intro: String,
    val teacher_name: String,
    val teacher_uid: Int
)
