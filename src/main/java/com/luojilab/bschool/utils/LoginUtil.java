/*
 * Static login helpers: phone-number validation that shows a toast saying why input was rejected,
 * and conversion of tag strings into a Gson JsonArray of numbers or strings.
 */
package com.luojilab.bschool.utils;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.luojilab.bschool.R;
import com.luojilab.common.utils.ToastUtils;

import java.util.List;

/**
 * 登录相关工具类
 */

public class LoginUtil {
    /**
     * 验证手机号码
     */
    public static boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastWithApplicationContext(R.string.please_input_number_prompt);
            return false;
        }
        // Accepts exactly 11 digits starting with 1, e.g. 12345678901; matches() needs the whole
        // string to fit, so spaces or a country prefix fail.
        if (!phone.matches("[1]\\d{10}")) {
            ToastUtils.showToastWithApplicationContext(R.string.input_number_error_prompt);
            return false;
        }
        return true;
    }

    /**
     * 转化tag List为Json（array）
     */
    public static JsonArray getTagArrays(List<String> list, boolean isInt) {
        JsonArray tags = new JsonArray();
        for (String string : list) {
            if (isInt) {
                // With isInt set, every tag must parse as an int; one non-numeric tag throws
                // NumberFormatException and no array is returned.
                tags.add(Integer.parseInt(string));
            } else {
                tags.add(string);
            }
        }
        return tags;
    }
}
