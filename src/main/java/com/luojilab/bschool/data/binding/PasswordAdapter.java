/*
 * Static helper that switches an EditText between plain and masked display according to a checked
 * flag, then moves the caret to the end of the text.
 */
package com.luojilab.bschool.data.binding;

import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

public class PasswordAdapter {
    public static void customChecked(CheckBox checkBox, boolean isChecked, EditText
            et_password) {
        if (isChecked) {
            // 显示密码
            et_password.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            // 隐藏密码
            et_password.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        // The Editable is fetched after the transformation change, so the selection set below
        // applies to the current text. For empty input the length is 0 and the caret sits at index
        // 0.
        Editable etEditable = et_password.getText();
        // 将光标移动到输入框末尾
        Selection.setSelection(etEditable, etEditable.length());
    }
}
