/*
 * Keeps the list of span parsers and does the three jobs the edit field hands over. getSpannable
 * replaces tagged fragments in a raw string with display items, findOuterSpan adjusts a selection
 * that touches a span, and getServerData writes each span back as its raw tagged data. Both span
 * walks order spans by start offset with SpanParser.SpanComparator.
 */
package com.luojilab.common.widgt.richedit;

import android.text.SpannableStringBuilder;
import android.widget.EditText;

import com.luojilab.common.widgt.richedit.span.ISpan;
import com.luojilab.common.widgt.richedit.span.RichItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParserManager {

    private List<SpanParser> mParsers;

    public ParserManager() {
        mParsers = new ArrayList<>();
    }

    //SpanParser不可重复注册，相同的类型表示同一个Parser
    public void registerParser(SpanParser parser) {
        for (SpanParser registerParser : mParsers) {
            // isAssignableFrom rejects a parser whose class equals a registered one or is a
            // subclass of it, so only the first registered of such a family is kept.
            if (registerParser.getClass().isAssignableFrom(parser.getClass())) {
                return;
            }
        }
        mParsers.add(parser);
    }

    /**
     * Builds the result piece by piece: text before the first item, the item itself, then the
     * search repeats on the remainder. For example "ab" + tag + "cd" gives "ab", the item's shown
     * text, then "cd" appended after the loop. Parsers are tried in registration order and the
     * first with any match wins.
     */
    public SpannableStringBuilder getSpannable(String data) {
        RichItem richItem = findFirstRichItem(data);
        if (richItem == null) {
            return new SpannableStringBuilder(data);
        } else {
            SpannableStringBuilder result = new SpannableStringBuilder();
            while (richItem != null) {
                result.append(data.substring(0, richItem.getStartIndex()));
                result.append(richItem);
                // Cuts off the consumed part, so each later item's start index is relative to the
                // shortened string.
                data = data.substring(richItem.getEndIndexInData());
                richItem = findFirstRichItem(data);
            }
            result.append(data);
            return result;
        }
    }

    public RichItem findLastRichItem(SpannableStringBuilder content) {
        for (SpanParser parser : mParsers) {
            RichItem richItem = SpanParser.findLastRichItem(content);
            if (richItem != null) {
                return richItem;
            }
        }
        return null;
    }


    //寻找包含最大范围的span以及活动点光标是否在有效范围内
    public void findOuterSpan(EditText editText, int selStart, int selEnd) {
        SpannableStringBuilder content = (SpannableStringBuilder) editText.getText();

        // Spans touching 0..selEnd, sorted by start; the last one is the span starting latest
        // before the selection end.
        ISpan[] outerSpans = content.getSpans(0, selEnd, ISpan.class);
        Arrays.sort(outerSpans, new SpanParser.SpanComparator(content));
        int length = outerSpans.length;
        if (length > 0) {
            ISpan span = outerSpans[length - 1];
            int spanStart = content.getSpanStart(span);
            int spanEnd = content.getSpanEnd(span);
            // For a span at 4..10 the middle is 7, so a cursor at 8 moves to 10 and a cursor at 7
            // moves to 4.
            int spanMiddleIndex = spanStart + Math.abs(spanEnd - spanStart) / 2;

            if (selStart == spanStart && selEnd == spanEnd) {
                //如果当前是选中区域，并且区域同span的边界范围匹配
                return;
            } else if (selStart == 0 && selEnd == 0) {
                editText.setSelection(0);
            } else if (selStart != selEnd && selStart >= spanStart && selEnd <= spanEnd) {
                //如果选中光标在span之内，将其全范围选中
                editText.setSelection(spanStart, spanEnd);
            } else if (selStart == selEnd && selStart >= spanStart && selEnd <= spanEnd) {
                //如果当前是活动点，那么判断光标是否在span的区域之内
                int index = spanStart;
                //当光标的位置大于span的中点就将光标位移至span的尾部，否则位移至开头
                if (selStart > spanMiddleIndex) {
                    index = spanEnd;
                }
                editText.setSelection(index);
            } else if (selEnd > spanStart && selEnd < spanEnd) {
                //当光标刚好在最后一个span之内结束
                editText.setSelection(selStart, spanEnd);
            } else if (selStart > spanStart && selStart < spanEnd) {
                //当光标刚好在最后一个span之内开始
                editText.setSelection(spanStart, selEnd);
            }
        }
    }


    private RichItem findFirstRichItem(String data) {
        for (SpanParser parser : mParsers) {
            RichItem richItem = parser.findFirstRichItem(data);
            if (richItem != null)
                return richItem;
        }
        return null;
    }

    /**
     * 获取服务端数据
     */
    public String getServerData(EditText editText) {
        String textContent = editText.getText().toString();
        SpannableStringBuilder content = (SpannableStringBuilder) editText.getText();

        ISpan[] outerSpans = content.getSpans(0, textContent.length(), ISpan.class);
        Arrays.sort(outerSpans, new SpanParser.SpanComparator(content));
        int length = outerSpans.length;
        if (length > 0) {
            int start = 0;
            StringBuilder stb = new StringBuilder();
            // start advances to the end of each span, so the plain text between spans is copied
            // and each span is replaced by its item's raw data. For example "hi " + span + "!"
            // becomes "hi " + data + "!".
            for (int i = 0; i < length; start = editText.getText().getSpanEnd(outerSpans[i]), ++i) {
                ISpan span = outerSpans[i];
                stb.append(textContent, start, editText.getText().getSpanStart(span));
                stb.append(span.getRichItem().getData());
            }
            if (start < textContent.length()) {
                stb.append(textContent, start, textContent.length());
            }
            String resultStr = stb.toString();
            //将以//开头的标签起始符替换为反斜杠形式
            return resultStr.replace("//<≧❆>", "\\\\<≧❆>");
        }
        // With no spans the visible text is already the server text.
        return textContent;
    }

}
