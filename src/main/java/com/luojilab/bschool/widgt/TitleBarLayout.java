/*
 * Shared title bar whose return icon, title, right button text and background, and bar background
 * come from XML attributes read once at construction. Clicks on the return icon and the right
 * button are forwarded to an optional listener as close and save.
 */
package com.luojilab.bschool.widgt;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.luojilab.bschool.R;
import com.luojilab.bschool.databinding.LayoutTitleBarBinding;

/**
 * @Description 统一标题栏
 */
public class TitleBarLayout extends FrameLayout {
    private int navLeftImg, barBackgroundColor, navRightTextBg;
    private String title, navRightText;
    protected LayoutTitleBarBinding binding;
    private OnTitleBarLayoutListener listener;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The binding must exist before initAttrs, because updateValueText writes into its views.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.layout_title_bar, this, true);
        initAttrs(attrs, context);
        setUpEvent();
    }

    private void initAttrs(AttributeSet attrs, Context context) {
        // Missing attributes fall back to the black return icon, the default button shape and the
        // white color resource; missing texts stay null and show as empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarLayout);
        title = typedArray.getString(R.styleable.TitleBarLayout_title);
        navRightText = typedArray.getString(R.styleable.TitleBarLayout_navRightText);
        navLeftImg = typedArray.getResourceId(R.styleable.TitleBarLayout_navLeftImg, R.drawable.layout_return_black);
        navRightTextBg = typedArray.getResourceId(R.styleable.TitleBarLayout_rightTextBg, R.drawable.shape_title_bar_bg);
        barBackgroundColor = typedArray.getResourceId(R.styleable.TitleBarLayout_barBackgroundColor, R.color.white);
        // The TypedArray is recycled before the values are applied, which is possible because they
        // are already copied into fields.
        typedArray.recycle();
        updateValueText();
    }

    private void setUpEvent() {
        binding.acivTitleBarReturn.setOnClickListener(view -> {
            if (null != listener) {
                listener.close();
            }
        });
        binding.btnTitleBarSave.setOnClickListener(view -> {
            if (null != listener) {
                listener.save();
            }
        });
    }

    private void updateValueText() {
        binding.acivTitleBarReturn.setImageResource(navLeftImg);
        binding.actvTitleBarTitle.setText(title);
        binding.btnTitleBarSave.setText(navRightText);
        binding.btnTitleBarSave.setBackgroundResource(navRightTextBg);
        // barBackgroundColor 是颜色资源 id，不是颜色值
        binding.rlTitleBarLayout.setBackgroundResource(barBackgroundColor);
    }

    /**
     * Takes a color value, unlike barBackgroundColor, which holds a resource id.
     */
    public void setTitleBarLayoutBg(int color) {
        binding.rlTitleBarLayout.setBackgroundColor(color);
    }

    /**
     * Updates only the view; the title field read at construction keeps its old value.
     */
    public void setTitle(String title) {
        binding.actvTitleBarTitle.setText(title);
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE.
     */
    public void setRightBtnVisibility(int visibility) {
        binding.btnTitleBarSave.setVisibility(visibility);
    }

    public void setTitleBarLayoutListener(OnTitleBarLayoutListener listener) {
        this.listener = listener;
    }

    public interface OnTitleBarLayoutListener {
        void close();

        void save();
    }
}
