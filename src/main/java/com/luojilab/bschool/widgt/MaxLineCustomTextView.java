package com.luojilab.bschool.widgt;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.luojilab.bschool.R;

/**
 * @Description 超过最大行数时截断文本并追加“浏览全部”提示
 */
public class MaxLineCustomTextView extends AppCompatTextView {
    private static final int MAX_LINES = 7;

    private SpannableStringBuilder builder;

    public MaxLineCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets text taller than the view be scrolled.
        setMovementMethod(new ScrollingMovementMethod());
        builder = new SpannableStringBuilder(getContext().getString(R.string.browse_all));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#1b5289"));
        builder.setSpan(foregroundColorSpan, 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null) {
            int lineCount = layout.getLineCount();
            if (lineCount > MAX_LINES) {
                // This is the end offset of the sixth line (index 5), leaving the seventh line for the hint.
                int lineEndIndex = layout.getLineEnd(MAX_LINES - 2);
                // The last character of line six is dropped before "...". If that line ends at
                // offset 200, characters 0 to 198 are kept. toString() also discards spans on the
                // original text.
                setText(getText().toString().substring(0, lineEndIndex - 1) + "...");
                append("\n");
                append(builder);
                // Measures again, because the text was replaced after the first pass.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
