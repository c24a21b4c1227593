/*
 * Immutable record of supplementary profile answers; want_learn is typed Any and must be cast
 * before use.
 */
package com.luojilab.bschool.bean

data class SuppleInfo(
    val enterprise_size: String,
    val entrepreneurial: String,
    val solve_problem: String,
    val want_learn: Any,
    val yearly_revenue: String
)
