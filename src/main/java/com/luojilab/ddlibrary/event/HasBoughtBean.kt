/*
 * Immutable record of a bought flag, an image URL and a nested VipInfo.
 */
package com.luojilab.ddlibrary.event

data class HasBoughtBean (
    val has_bought: Boolean,
    val img_url: String,
    val vip_info: VipInfo
)
