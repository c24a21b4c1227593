/*
 * Groups a detail record with its nested lecture list and outline record, and every property is
 * read-only and non-null.
 */
package com.luojilab.bschool.bean

/**
 * Equality compares every property in turn, and for the lecture list it relies on the list's own
 * equals.
 */
data class LiveDetailBean(
    val author_text: String,
    val intro: String,
    val live_id: Long,
    val live_id_str: String,
    val live_lecture_list: List<LiveLecture>,
    val live_outline: LiveOutline,
    val live_type: String,
    val logo: String,
    val publish_status: Int,
    val share_image_square: String,
    val share_summary: String,
    val share_title: String,
    val start_timestamp: Int,
    val starttime: String,
    val status: Int,
    val summary: String,
    val title: String
)
