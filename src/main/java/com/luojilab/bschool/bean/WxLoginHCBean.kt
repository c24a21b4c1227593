/*
 * Wraps a non-null WxLoginHBean with a LoginUserBean that may be null.
 */
package com.luojilab.bschool.bean

data class WxLoginHCBean (

        val c : LoginUserBean?,
        val h: WxLoginHBean

)
