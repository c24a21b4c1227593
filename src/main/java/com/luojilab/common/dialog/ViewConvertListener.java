package com.luojilab.common.dialog;

/**
 * Binds the views of a CommonDialog's layout once it is inflated: texts, clicks, lists.
 */
public abstract class ViewConvertListener {

    public abstract void convertView(ViewHolder holder, BaseCommonDialog dialog);
}
