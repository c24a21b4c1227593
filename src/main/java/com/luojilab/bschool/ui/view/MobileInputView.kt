/*
 * Phone number field with a country-code selector. A text watcher regroups the digits as 3-4-4
 * with spaces and keeps the cursor where the user was typing. After each change it passes the
 * number without spaces, plus the area code, to OnEditChangeListener. Picking an area in
 * MobileAreaDialog updates the "+code" label and the length limit, then notifies the listener.
 * initData seeds the number and area the same way. mobileNum and mobileArea hold the latest values
 * for callers.
 */
package com.luojilab.bschool.ui.view

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.BaseMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.luojilab.bschool.R
import com.luojilab.bschool.ui.dialog.MobileAreaDialog
import com.luojilab.common.utils.ForegroundCallbacks
import com.luojilab.common.utils.MultiClickUtil

class MobileInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    lateinit var et_num_input: EditText
    lateinit var tv_area_select: TextView
    private lateinit var iv_num_clear: ImageButton
    private lateinit var ll_mobile_input: LinearLayout
    internal var mOnEditChangeListener: OnEditChangeListener? = null
    /**
     * This is the same EditText as et_num_input; the lazy read happens only after init has
     * assigned it.
     */
    val editText: EditText by lazy { et_num_input }
    var mobileNum: String = ""
    var mobileArea: String = ""

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.account_layout_mobile_input, this)

        ll_mobile_input = view.findViewById(R.id.ll_mobile_input)
        et_num_input = view.findViewById(R.id.et_num_input)
        et_num_input.movementMethod = BaseMovementMethod()
        val text: SpannableString = SpannableString("请输入手机号")
        // AbsoluteSizeSpan with dip=true keeps the hint at 16dp whatever the field's own text
        // size.
        text.setSpan(AbsoluteSizeSpan(16, true), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        et_num_input.hint = text
        val typeface = Typeface.createFromAsset(getContext().getAssets(), "Bebas-Regular.otf")
        et_num_input.setTypeface(typeface)
        tv_area_select = view.findViewById(R.id.tv_area_select)
        iv_num_clear = view.findViewById(R.id.iv_num_clear)

        initEvent()
    }

    fun setPasswordBgResource(bg: Int) {
        ll_mobile_input.setBackgroundResource(bg)
    }

    fun initData(mobileNum: String, mobileArea: String) {
        this.mobileArea = mobileArea
        et_num_input.setText(mobileNum)
        et_num_input.setSelection(mobileNum.length)
        // For area "86" the limit is 13: 11 digits plus the 2 spaces the watcher inserts. Any
        // other area gets 100.
        et_num_input.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(if (mobileArea == "86") 13 else 100)))
        tv_area_select.text = "+$mobileArea"
    }

    private fun initEvent() {
        et_num_input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                iv_num_clear.visibility = if (s == null || s.isEmpty()) INVISIBLE else VISIBLE
                val sb: StringBuffer = StringBuffer()
                sb.setLength(0) // 清空
                var i: Int = 0
                val length: Int = s!!.length
                // Reformat as "xxx xxxx xxxx"
                while (i < length) {
                    // Positions 3 and 8 keep their character even if it is a space, because
                    // separators belong there; spaces anywhere else are dropped. When the buffer
                    // reaches length 4 or 9 with a non-space last character, a space is inserted
                    // before that character. For example, "1381" becomes "138 1".
                    if (i == 3 || i == 8 || s[i] != ' ') {
                        sb.append(s[i])
                        if ((sb.length == 4 || sb.length == 9) && sb[sb.length - 1] != ' ') {
                            sb.insert(sb.length - 1, ' ')
                        }
                    }
                    i++
                }
                // The text is rewritten only when formatting changed it. setText fires this
                // watcher again, and that nested pass finds the text already formatted and stops.
                if (sb.toString() != s.toString()) {
                    // start + 1 is just past the edited character. If the new text has a space at
                    // start, an insertion skips past it (+1) and a deletion steps before it (-1);
                    // otherwise a one-character deletion steps back one. For example, typing "1"
                    // after "138" gives start = 3, before = 0 and "138 1", so the index is 5.
                    var index: Int = start + 1
                    if (start < sb.length && sb[start] == ' ') {
                        if (before == 0) { // 增加
                            index++
                        } else { // 删除
                            index--
                        }
                    } else {
                        if (before == 1) {
                            index--
                        }
                    }
                    et_num_input.setText(sb.toString())
                    // minOf keeps the cursor within the rewritten text.
                    et_num_input.setSelection(minOf(index, sb.length))
                    // An insertion of exactly 13 characters, such as a pasted formatted number,
                    // puts the cursor at the end.
                    if (count == 13) {
                        et_num_input.setSelection(sb.length)
                    }
                }
                // After a rewrite, the nested pass has already notified the listener, so it hears
                // the same number twice.
                mobileNum = et_num_input.text.toString().replace(" ", "")
                mOnEditChangeListener?.onEditChange(mobileNum, mobileArea)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        iv_num_clear.setOnClickListener {
            // Clearing the text fires the watcher, which resets mobileNum to "" and notifies the
            // listener.
            if (mobileNum.length != 0) {
                et_num_input.text.clear()
                iv_num_clear.visibility = INVISIBLE
            }
        }
        tv_area_select.setOnClickListener {
            // 选择地区
            if (MultiClickUtil.isMultiClick()) {
                MobileAreaDialog.create()
                        .initAreaNum(mobileArea)
                        .setMobileAreaSeleceListener(object : MobileAreaDialog.MobileAreaSelectedListener {
                            override fun onSelected(areaName: String, areaNum: String) {
                                tv_area_select.text = "+$areaNum"
                                mobileArea = areaNum
                                // The listener receives the unchanged number with the new area, so
                                // callers can revalidate it against the new code.
                                et_num_input.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(if (mobileArea == "86") 13 else 100)))
                                mOnEditChangeListener?.onEditChange(mobileNum, mobileArea)
                            }
                        })
                        .show(ForegroundCallbacks.currentActivity().supportFragmentManager)
            }
        }
    }

    fun setOnEditChangeListener(onEditChangeListener: OnEditChangeListener) {
        mOnEditChangeListener = onEditChangeListener
    }

    interface OnEditChangeListener {
        fun onEditChange(mobileNum: String, mobileArea: String)
    }
}
