/*
 * Groups client type, IP address and user id as three strings which, unlike the other beans, are
 * non-null.
 */
package com.luojilab.bschool.bean

data class Data(
    val client_type: String,
    val ip_address: String,
    val user_id: String
)
