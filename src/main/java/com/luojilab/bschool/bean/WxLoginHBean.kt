/*
 * Groups five non-null values, four Strings and one Int, as an immutable data class.
 */
package com.luojilab.bschool.bean

data class WxLoginHBean (

    val apm : String,
    val c: Int,
    val e: String,
    val s: String,
    val t: String

)
