/*
 * Colors text with a foreground color and keeps a reference to the RichItem it marks. Code holding
 * the span can then reach that item's label, data and offsets.
 */
package com.luojilab.common.widgt.richedit.span;

import android.text.style.ForegroundColorSpan;

public class UserSpan extends ForegroundColorSpan implements ISpan {
    private RichItem mRichItem;
    private String name;

    public UserSpan(int color, String name) {
        super(color);
        this.name = name;
    }

    public void setRichItem(RichItem richItem) {
        this.mRichItem = richItem;
    }

    public RichItem getRichItem() {
        return this.mRichItem;
    }
}
