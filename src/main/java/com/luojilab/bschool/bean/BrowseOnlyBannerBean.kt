/*
 * Banner record: an id, a site and a nullable list of quick items.
 */
package com.luojilab.bschool.bean

import java.util.ArrayList

data class BrowseOnlyBannerBean(
        val id: String?,
        val site: String?,
        val quick_list: ArrayList<BrowseOnlyBannerItem>?
)
