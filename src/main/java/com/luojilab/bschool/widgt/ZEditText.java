package com.luojilab.bschool.widgt;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Input for an SMS code. Once the code's full length is typed (android:maxLength, 6 when not set)
 * the listener gets it; a pasted text fills in the first run of exactly that many digits in it.
 */
public class ZEditText extends AppCompatEditText {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_CODE_LENGTH = 6;

    private final int mCodeLength;
    private OnEditCompleteListener mOnEditCompleteListener;

    public ZEditText(Context context) {
        this(context, null);
    }

    public ZEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ZEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCodeLength = attrs == null ? DEFAULT_CODE_LENGTH
                : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", DEFAULT_CODE_LENGTH);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == mCodeLength && mOnEditCompleteListener != null) {
                    mOnEditCompleteListener.onEditComplete(s.toString());
                }
            }
        });
    }

    public void setOnEditCompleteListener(OnEditCompleteListener listener) {
        mOnEditCompleteListener = listener;
    }

    /**
     * Takes a code out of pasted text: a text without such a run of digits leaves the input as is.
     */
    public void onPaste(String text) {
        if (text == null) {
            return;
        }
        Matcher m = Pattern.compile("(?<!\\d)\\d{" + mCodeLength + "}(?!\\d)").matcher(text);
        if (m.find()) {
            setText(m.group());
            setSelection(mCodeLength);
        }
    }

    public interface OnEditCompleteListener {
        void onEditComplete(String text);
    }
}
