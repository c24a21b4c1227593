/*
 * Holds one calendar day: date and week strings, a today flag and that day's activities, all
 * nullable.
 */
package com.luojilab.bschool.bean

data class BrowseOnlyCalendarItemBean(
    val date: String?,
    val is_today: Boolean?,
    val week: String?,
    val activities: ArrayList<BrowseOnlyCalendarActItemBean>?
)
