/*
 * Calendar activity entry where date, is_today, week and bgType can be reassigned and the other
 * fields are read-only.
 */
package com.luojilab.bschool.bean

data class BrowseOnlyCalendarActItemBean(
        var date: String?,   // 日历上的日期
        var is_today: Boolean?,// 是否是当前日期
        var week: String?,// 星期
        val title: String?,
        val sub_title: String?,
        val type: String?,
        val img: String?,
        val bg_img: String?,
        val button: String?,
        var bgType: Int?
)
