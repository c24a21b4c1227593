/*
 * Immutable token record; the expiry fields are strings and scopes is typed Any.
 */
package com.luojilab.bschool.bean

data class Token(
    val access_token: String,
    val expires_in: String,
    val refresh_expires_in: String,
    val refresh_token: String,
    val scopes: Any
)
