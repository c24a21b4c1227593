/*
 * Wraps a nullable list of calendar day entries, so callers must null-check before iterating.
 */
package com.luojilab.bschool.bean

data class BrowseOnlyCalendarDataBean(
    val calendar: ArrayList<BrowseOnlyCalendarItemBean>?
)
