/*
 * Small static text helpers: copying text to the clipboard, estimating how many characters fit on
 * one line, and stripping spaces.
 */
package com.luojilab.ddlibrary.utils.data;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

public class TextUtil
{
    public static void copy(Context context, String str)
    {
        ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is trimmed before copying, so leading and trailing whitespace never reaches the
        // clipboard.
        c.setText(str.trim());
    }


    /**
     * 获取指定宽度、字体下单行文字控件最多能显示的字符个数
     *
     * @param context   上下文
     * @param textSizes 字体设置，单位dp
     * @param maxWidth  宽度限制，单位px
     * @return 最多可显示字符个数
     */
    public static int getOneLineMaxTextSize(Context context, float textSizes, int maxWidth)
    {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizes);
        TextPaint paint = textView.getPaint();
        // The sample is 44 characters long, four copies of an 11-character phrase, so the result
        // never exceeds 44.
        String str = "最多能够显示的文字个数" + "最多能够显示的文字个数" + "最多能够显示的文字个数" + "最多能够显示的文字个数";
        // breakText counts how many characters, measured forward from the start, fit within
        // maxWidth pixels at the view's text size.
        return paint.breakText(str, true, maxWidth, null);
    }

    /**
     * 去掉字符串中所有的空格
     */
    public static String replaceAllSpace(String originalStr)
    {
        if (TextUtils.isEmpty(originalStr))
        {
            return "";
        } else
        {
            // Only the ASCII space is removed; tabs and other whitespace remain.
            return originalStr.replaceAll(" ", "");
        }
    }

}
