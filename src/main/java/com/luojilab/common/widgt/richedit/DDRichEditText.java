/*
 * Edit field that shows tagged server text as inline mention spans and turns it back into tagged
 * text. setText and insertAtText send the raw string through ParserManager, which swaps each
 * tagged fragment for a span. onSelectionChanged asks ParserManager to keep the selection in line
 * with span bounds, and onKey removes a whole span on backspace. getDataStr rebuilds the tagged
 * string from the spans, and init registers AtUserParser on the default manager.
 */
package com.luojilab.common.widgt.richedit;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.luojilab.common.widgt.richedit.span.ISpan;
import com.luojilab.common.widgt.richedit.span.RichItem;

public class DDRichEditText extends AppCompatEditText implements View.OnKeyListener {
    private static final String TAG = DDRichEditText.class.getSimpleName();

    /**
     * Replacing this through setParserManager drops the AtUserParser registered in init unless the
     * new manager registers a parser itself.
     */
    private ParserManager mParserManager = new ParserManager();
    private boolean atEnable;
    private boolean mDisabled;
    private SpannableStringBuilder mSpannable;

    private TextChangedListener mTextChangedListener;

    /**
     * Last selection handed to findOuterSpan, so an unchanged selection is not processed twice.
     */
    private int oldSelStart = -1;
    private int oldSelEnd = -1;

    public DDRichEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DDRichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mParserManager.registerParser(new AtUserParser());
        setBackgroundColor(Color.TRANSPARENT);
        this.setOnKeyListener(this);
    }

    public void setParserManager(ParserManager parserManager) {
        mParserManager = parserManager;
    }

    /**
     * Looks only at text before selStart, so the span found is the one whose item starts latest
     * before that point.
     */
    private ISpan getLastSpan(int selStart) {
        SpannableStringBuilder content = (SpannableStringBuilder) getText().subSequence(0, selStart);
        RichItem richItem = mParserManager.findLastRichItem(content);
        return richItem == null ? null : richItem.getMaxLongSpan();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (mDisabled)
            return false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL: {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    int selStart = this.getSelectionStart();
                    int selEnd = this.getSelectionEnd();
                    Log.d(TAG, "onDeleteKeyClick startPos=" + selStart + " endPos=" + selEnd);

                    ISpan span = getLastSpan(selEnd);
                    // Acts only when the cursor sits right after a span. For "hi @Tom" with the
                    // span at 3..7 and the cursor at 7, it deletes 4..7 and leaves "hi @".
                    // Returning false then lets the normal delete remove that '@', so the whole
                    // mention goes in one key press.
                    if (span != null && getText().getSpanEnd(span) == selStart) {
                        getText().delete(getText().getSpanStart(span) + 1, selEnd);
                        getText().removeSpan(span);
                    }
                }
                return false;
            }
            default:
                return false;
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        Log.d(TAG, "onTextChanged text=" + text + "\n" + " start=" + start + " lengthBefore=" + lengthBefore + " lengthAfter=" + lengthAfter);
        if (mTextChangedListener != null) {
            String content = text.toString();
            mTextChangedListener.onTextChanged(content, isAtAction(text, start, lengthAfter));
        }
    }

    private boolean isAtAction(CharSequence text, int start, int lengthAfter) {
        // True only for a single inserted character that is '@' while @ is enabled. Typing "@"
        // gives lengthAfter 1, but pasting "@a" gives 2 and returns false.
        return !TextUtils.isEmpty(text) && lengthAfter == 1 && atEnable && text.charAt(start) == '@';
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        Log.d(TAG, "setText text=\n " + text);
        // Converts the raw tagged string with the parser manager. text.toString() drops any spans
        // already on the input, so only tags in the string become spans; the cursor goes to the
        // end either way.
        if (!mDisabled && mParserManager != null) {
            mSpannable = mParserManager.getSpannable(text.toString());
            super.setText(mSpannable, type);
            this.setSelection(mSpannable.length());
        } else {
            super.setText(text, type);
            this.setSelection(text.length());
        }
    }

    @Override
    public void setSelection(int index) {
        Log.d(TAG, "setSelection index=" + index);
        super.setSelection(index);
    }

    @Override
    public void setSelection(int start, int stop) {
        Log.d(TAG, "setSelection start=" + start + " stop=" + stop);
        super.setSelection(start, stop);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        Log.d(TAG, "onSelectionChanged selStart=" + selStart + " selEnd=" + selEnd);
        //父类构造期间会调用此方法，这时ParserManager尚未初始化，为null
        if (mParserManager != null) {
            if (selStart != oldSelStart || selEnd != oldSelEnd) {
                oldSelStart = selStart;
                oldSelEnd = selEnd;
                mParserManager.findOuterSpan(this, selStart, selEnd);
            }
        } else {
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    public void setTextChangedListener(TextChangedListener listener) {
        mTextChangedListener = listener;
    }

    //获取服务器数据
    public String getDataStr() {
        // Without a manager the visible text is returned; otherwise each span is replaced by its
        // item's raw data.
        if (mParserManager == null) {
            return getText().toString();
        } else {
            return mParserManager.getServerData(this);
        }
    }

    public void setEnableAt(boolean enableAt) {
        atEnable = enableAt;
    }

    //在光标位置输入@结构数据（用于处理@回复评论输入框）
    public void insertAtText(CharSequence userText) {
        Editable editable = this.getText();
        if (editable == null || mDisabled || mParserManager == null) {
            return;
        }
        int start = this.getSelectionStart();
        // A '@' just typed before the cursor is removed so the inserted item takes its place. With
        // "hi @" and the cursor at 4, index 3 is deleted and start becomes 3.
        if (start >= 1 && '@' == editable.charAt(start - 1)) {
            editable.replace(start - 1, start, "");
            start = start -1;
        }

        SpannableStringBuilder richStr = mParserManager.getSpannable(userText.toString());

        //将标签结构转为实体span
        SpannableStringBuilder span = richStr;
        // The trailing space separates the item from following input and is counted in the cursor
        // move below.
        span.append(" ");
        editable.insert(start, span);
        //光标突出到最后
        this.setSelection(start + span.length());
    }

    /**
     * Receives every text change together with whether it was a single typed '@', so a caller can
     * react to a fresh @.
     */
    public interface TextChangedListener {
        //text为当前文本，isAtAction表示是否刚输入了@
        void onTextChanged(String text, boolean isAtAction);
    }

}
