/*
 * Base for parsers of one kind of tagged fragment. A subclass supplies the regex that finds the
 * raw fragment and builds the display item from it, and findFirstRichItem joins the two and
 * records where the fragment starts. The static findLastRichItem and SpanComparator order attached
 * spans by start offset for the manager and the edit field.
 */
package com.luojilab.common.widgt.richedit;

import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.luojilab.common.widgt.richedit.span.ISpan;
import com.luojilab.common.widgt.richedit.span.RichItem;

import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SpanParser<T extends RichItem> {

    public RichItem findFirstRichItem(String data) {
        if (TextUtils.isEmpty(data))
            return null;
        RichItem richItem = null;
        String itemDataPattern = getItemDataPattern();
        Pattern pattern = Pattern.compile(itemDataPattern);
        Matcher matcher = pattern.matcher(data);
        if (matcher.find()) {
            String spanData = matcher.group();
            richItem = getSpannable(spanData);
            // The start index is the first occurrence of the matched text in data; ParserManager
            // copies the text before it unchanged.
            int startIndex = data.indexOf(spanData);
            richItem.setStartIndex(startIndex);
        }
        return richItem;
    }

    public static RichItem findLastRichItem(SpannableStringBuilder content) {
        ISpan[] spans = content.getSpans(0, content.length(), ISpan.class);
        // Sorting only happens on API 24 and later; below that, the last span in getSpans order is
        // taken.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Arrays.sort(spans, new SpanComparator(content));
        }
        int length = spans.length;
        if (length > 0) {
            ISpan lastSpan = spans[length - 1];
            return lastSpan.getRichItem();
        }
        return null;
    }

    public abstract T getSpannable(String spanData);

    //服务端存储的data
    public abstract String getItemDataPattern();

    static class SpanComparator implements Comparator<ISpan> {

        private SpannableStringBuilder ssb;

        public SpanComparator(SpannableStringBuilder ssb) {
            this.ssb = ssb;
        }

        @Override
        public int compare(ISpan o1, ISpan o2) {
            // Negative when o1 starts earlier, giving ascending order by start offset.
            return ssb.getSpanStart(o1) - ssb.getSpanStart(o2);
        }
    }
}
