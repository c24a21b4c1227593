/*
 * Pairs a file name with its path as one immutable value.
 */
package com.luojilab.bschool.data.bean.entity

data class FilePDFBean(
    val file_name: String,
    val file_path: String
)
