package com.luojilab.common.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.luojilab.common.R;

/**
 * A DialogFragment set up by chained setters: it inflates intLayoutId(), hands its views to
 * convertView, and lays its window out with the given size, gravity and animation.
 * Width and height are in dp; 0 means full width and wrap-content height.
 */
public abstract class BaseCommonDialog extends DialogFragment {

    private boolean outCancel = true;
    private int animStyle;
    private int width;
    private int height;
    private int gravity = Gravity.CENTER;
    private boolean pendingShow;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseCommonDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingShow = false;
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialogFragmentStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initParams();
    }

    private void initParams() {
        setCancelable(outCancel);
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        lp.width = width == 0 ? WindowManager.LayoutParams.MATCH_PARENT : Utils.dp2px(requireContext(), width);
        lp.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : Utils.dp2px(requireContext(), height);
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        window.setAttributes(lp);
    }

    /**
     * Whether a tap outside or the back key closes the dialog.
     */
    public BaseCommonDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseCommonDialog setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public BaseCommonDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseCommonDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseCommonDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Adds the dialog to manager, allowing state loss, so a dialog asked for while the host is
     * stopping does not throw. A dialog already added is left as it is.
     */
    public BaseCommonDialog show(FragmentManager manager) {
        if (isAdded() || pendingShow) {
            return this;
        }
        pendingShow = true;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, getClass().getSimpleName());
        ft.commitAllowingStateLoss();
        return this;
    }
}
