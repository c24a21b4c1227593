/*
 * Wraps a list of FilePDFBean entries; its equality compares the list contents.
 */
package com.luojilab.bschool.data.bean.entity

data class SelectedPDF(
    val files: List<FilePDFBean>
)
