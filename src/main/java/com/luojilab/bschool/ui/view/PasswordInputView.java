package com.luojilab.bschool.ui.view;

import android.content.Context;
import android.text.InputType;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.luojilab.bschool.R;

/**
 * Password entry of the password login screen, beside MobileInputView: the field starts masked and
 * the eye button shows or hides the password, keeping the cursor at the end.
 */
public class PasswordInputView extends FrameLayout {

    private final EditText mEditText;
    private final ImageButton mShowButton;
    private boolean mShown;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.account_layout_password_input, this);
        mEditText = view.findViewById(R.id.et_num_input);
        mShowButton = view.findViewById(R.id.iv_password_is_show);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEditText.setHint("请输入密码");
        view.findViewById(R.id.tv_area_line).setVisibility(GONE);
        view.findViewById(R.id.tv_area_select).setVisibility(GONE);
        showPassword(false);
        mShowButton.setOnClickListener(v -> showPassword(!mShown));
    }

    public EditText getEditText() {
        return mEditText;
    }

    private void showPassword(boolean shown) {
        mShown = shown;
        mEditText.setTransformationMethod(shown ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        mShowButton.setSelected(shown);
        Selection.setSelection(mEditText.getText(), mEditText.getText().length());
    }
}
