/*
 * Holds one rich-text entry as editable spanned text, along with its shown label, its backing data
 * and its start offset in the edited text. The two end getters add the label length or the data
 * length to that offset. It also keeps one ISpan, which can point back to this item through
 * setRichItem.
 */
package com.luojilab.common.widgt.richedit.span;

import android.text.SpannableStringBuilder;

public class RichItem extends SpannableStringBuilder {

    private ISpan mMaxLongSpan;
    private String mLabel;
    private String mData;
    private int mStartIndex;
    private int mEndIndex;


    public RichItem(CharSequence text) {
        super(text);
    }

    public void setMaxLongSpan(ISpan maxLongSpan) {
        this.mMaxLongSpan = maxLongSpan;
    }

    public ISpan getMaxLongSpan() {
        return mMaxLongSpan;
    }

    public void setData(String data) {
        mData = data;
    }

    public String getData() {
        return mData;
    }

    public void setStartIndex(int startIndex) {
        this.mStartIndex = startIndex;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    /**
     * Adds the data length to the start offset. For example, start 5 with 12 characters of data
     * gives 17. Null data gives 5.
     */
    public int getEndIndexInData() {
        return mStartIndex + (mData == null ? 0 : mData.length());
    }

    public int getEndIndex() {
        return mStartIndex + (mLabel == null ? 0 : mLabel.length());
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

}
