package com.luojilab.bschool.utils

import android.util.Base64

/**
 * Phone numbers travel to and from the server encoded. The scheme is the one the local backend
 * uses: Base64 of the UTF-8 text, without line breaks.
 */
object SecurityUtils {

    fun encryptPhone(phone: String?): String {
        if (phone.isNullOrEmpty()) {
            return ""
        }
        return Base64.encodeToString(phone.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    fun decryptPhone(phone: String?): String {
        if (phone.isNullOrEmpty()) {
            return ""
        }
        return String(Base64.decode(phone, Base64.NO_WRAP), Charsets.UTF_8)
    }
}
