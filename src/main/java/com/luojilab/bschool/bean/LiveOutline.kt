/*
 * An immutable record of an id, a title and content, nested inside LiveDetailBean.
 */
package com.luojilab.bschool.bean

data class LiveOutline(
    val content: String,
    val id: Int,
    val title: String
)
