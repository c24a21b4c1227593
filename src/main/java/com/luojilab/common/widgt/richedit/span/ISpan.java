/*
 * Lets a span store and return the RichItem it belongs to.
 */
package com.luojilab.common.widgt.richedit.span;

public interface ISpan {
    void setRichItem(RichItem richItem);

    RichItem getRichItem();

}
