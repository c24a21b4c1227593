/*
 * Nullable image, title and subtitle fields for one associated source.
 */
package com.luojilab.bschool.bean

data class AssociatedSourceBean( 
	val square_img: String?,
	val title: String?,
	val sub_title: String?,
	val background_img: String?
	)
