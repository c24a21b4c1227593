/*
 * Mutable holder for a send-code reply, whose data nests a status and a CaptchaBean.
 */
package com.luojilab.bschool.bean

class SendCodeBean {

    var ok: Int = 0
    var verify_type: String = ""
    var data: DataBean = DataBean()

    class DataBean {

        var status: Int = 1
        var captcha: CaptchaBean = CaptchaBean()

    }

    class CaptchaBean {

        /**
         * Every field has a default, so these classes construct without arguments.
         */
        var success: Int = 1
        var new_captcha: Int = 1
        var gt: String = ""
        var challenge: String = ""

    }
}
