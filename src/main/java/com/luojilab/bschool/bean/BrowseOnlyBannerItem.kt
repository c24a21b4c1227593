/*
 * One banner quick item with a nullable name and cover.
 */
package com.luojilab.bschool.bean

data class BrowseOnlyBannerItem(
        val name: String?,
        val cover: String?
)
