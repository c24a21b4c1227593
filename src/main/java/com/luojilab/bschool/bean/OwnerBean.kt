/*
 * Groups an owner's display fields; every property, including the nested OwnerTagBean, may be
 * null.
 */
package com.luojilab.bschool.bean

data class OwnerBean(
    val nick_name:String?,
    val intro:String?,
    val avatar:String?,
    val tags:OwnerTagBean?
)
