/*
 * Bundles one comment's fields into a single value; Kotlin generates equality, hashing, copy and
 * destructuring from these constructor properties.
 */
package com.luojilab.bschool.data.event

/**
 * Only is_comment is mutable, and child_comments is typed Any, so readers must check its runtime
 * type before use.
 */
data class RefreshCommentFeedEvent(
    var is_comment: Boolean,
    val already_liked: Boolean,
    val be_commented: BeCommented,
    val child_comments: Any,
    val child_comments_total: Int,
    val comment_id: String,
    val contents: String,
    val created: Int,
    val creator: Int,
    val images: List<String>,
    val is_selected: Boolean,
    val level: Int,
    val owner: Owner,
    val parent_comment_id: String,
    val post_id: String,
    val praise_count: Int,
    val reply_comment_id: String
)
