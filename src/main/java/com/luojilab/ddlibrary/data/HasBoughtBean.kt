/*
 * Immutable record pairing a bought flag and image URL with VipInfo.
 */
package com.luojilab.ddlibrary.data

data class HasBoughtBean (
    val has_bought: Boolean,
    val img_url: String,
    val vip_info: VipInfo
)
