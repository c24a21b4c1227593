/*
 * Immutable record of a product's identifiers, images, titles and two integer status codes.
 */
package com.luojilab.bschool.data.event

data class AssociatedSource(
    val product_type: Int,
    val product_id: String,
    val square_img: String,
    val sub_title: String,
    val title: String,
    val class_id: String,
    val background_img: String,
    val source_id: String,
    val playback_status: Int,
    val live_status: Int
)
