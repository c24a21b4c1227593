/*
 * Value holder with read-only properties that carries a post's full state, including content,
 * counts, media lists, owner and tags, as one object whose constructor requires every field.
 */
package com.luojilab.bschool.data.event

/**
 * No property is nullable or has a default, so every caller must supply all of them; praise_list
 * and praise_user_list are untyped Any.
 */
data class RefreshFeedPostEvent(
        val already_liked: Boolean,
        val comments_count: Int,
        val contents: String,
        val created: Int,
        val types: Int,
        val creator: Int,
        val files: List<Any>,
        val hot_comment_list: List<Any>,
        val images: List<String>,
        val ip_addr: String,
        val is_selected: Boolean,
        val is_official: Boolean,
        val created_unix_nano: String,
        val latest_reply_time: Int,
        val owner: OwnerBean,
        val associated_source: AssociatedSource,
        val post_id: String,
        val praise_count: Int,
        val praise_list: Any,
        val praise_user_list: Any,
        val score: Int,
        val tags: List<Int>,
        val title: String,
        val question_id: String,
        val question_title: String,
        val videos: List<Any>
)
