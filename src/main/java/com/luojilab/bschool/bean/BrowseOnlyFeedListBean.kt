/*
 * Holds one page of feed entries plus the page, page_size and total numbers, all nullable.
 */
package com.luojilab.bschool.bean

data class BrowseOnlyFeedListBean(
    val list: ArrayList<BrowseOnlyFeedBean>?,
    val page: Int?,
    val page_size: Int?,
    val total: Int?
)
