/*
 * Wrapper whose only field is a nullable calendar data object.
 */
package com.luojilab.bschool.bean

data class BrowseOnlyCalendarBean(
        val data: BrowseOnlyCalendarDataBean?
)
