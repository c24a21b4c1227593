/*
 * Value holding a tag's name, show and id, each of which may be null.
 */
package com.luojilab.bschool.bean

data class OwnerTagBean(
    val name: String?,
    val show: Int?,
    val id: Int?
)
