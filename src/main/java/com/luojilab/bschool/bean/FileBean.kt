/*
 * Carries only a nullable file name, used for each entry in a feed entry's files list.
 */
package com.luojilab.bschool.bean

data class FileBean(
    val file_name: String?
)
