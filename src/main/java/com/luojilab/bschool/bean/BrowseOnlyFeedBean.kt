/*
 * Holds one feed entry: owner, a Long created value, text fields, an associated source, image,
 * video and file lists, praise and comment counts, a types code and integer tags; every field is
 * nullable.
 */
package com.luojilab.bschool.bean

data class BrowseOnlyFeedBean(
    val owner: OwnerBean?,
    val created: Long?,
    val title: String?,
    val contents: String?,
    val associated_source: AssociatedSourceBean?,
    val images: ArrayList<String>?,
    val praise_count: Int?,
    val comments_count: Int?,
    val types: Int?,
    val question_title: String?,
    val videos: ArrayList<VideoBean>?,
    val files: ArrayList<FileBean>?,
    val tags: ArrayList<Int>?
)
