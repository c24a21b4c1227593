package com.luojilab.bschool.bean

import java.util.ArrayList

/**
 * 汇总adapter数据
 */
data class BrowseOnlyAdapterItem(val feed: BrowseOnlyFeedBean?,
                                 val bannerList: ArrayList<BrowseOnlyBannerItem>?,
                                 val calendar: BrowseOnlyCalendarActItemBean?)
