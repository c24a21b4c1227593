/*
 * Mutable holder for three validation strings, each starting empty until assigned.
 */
package com.luojilab.bschool.bean

class GeetestInfoBean {
    var geetest_validate: String = ""
    var geetest_seccode: String = ""
    var geetest_challenge: String = ""
}
