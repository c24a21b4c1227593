/*
 * Holds a video's cover and size; every field is nullable, so callers must handle missing values.
 */
package com.luojilab.bschool.bean

data class VideoBean (

    val video_cover: String?,
    val video_width: Int?,
    val video_height: Int?

)
