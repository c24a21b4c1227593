/*
 * Text helpers for Android views and URLs. A weighted length counts each character above code 127
 * as two, and lengthFilter uses it to cap EditText input. The hl parsers strip <hl></hl> markers
 * from search text and color the enclosed words, with genItemSpannable building each colored
 * piece. Other methods color or enlarge part of a string, URL- or Base64-decode text, append
 * Bundle or Map entries as a query, and read string resources through the application context.
 */
package com.luojilab.utils.data;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Toast;

import com.luojilab.ddlibrary.application.BaseApplication;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Replaces the length filter's check with the weighted count from getCharacterNum, so
     * MAX_LENGTH is compared against a count in which characters above code 127 count twice. The
     * super filter is not called.
     */
    public static void lengthFilter(final Context context, EditText edt, final int MAX_LENGTH, final String err_msg) {
        edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH){
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Rejects the whole inserted text rather than trimming it. With MAX_LENGTH 10 and
                // dest "abcdefgh" (8), pasting "中" (2) passes at 10, but "中a" (3) gives 11, so
                // err_msg is shown and nothing is inserted.
                if(getCharacterNum(dest.toString())+getCharacterNum(source.toString())>MAX_LENGTH){
                    Toast.makeText(context,err_msg,Toast.LENGTH_SHORT).show();
                    source="";
                }
                return source;
            }
        }});
    }

    /**
     * 返回字符数(汉字占2个字符)
     */
    public static int getCharacterNum(String content) {
        // Example: "a中b" has length 3 and one character above code 127, so the result is 4.
        return null == content || content.equals("") ? 0 : content.length() + getChineseNum(content);
    }

    public static int getChineseNum(String s) {
        int num = 0;
        char[] myChar = s.toCharArray();
        for (int i = 0; i < myChar.length; i++) {
            // Casting to byte keeps the low eight bits with their sign, and casting back
            // sign-extends them. Only characters 0 to 127 survive unchanged, so any higher
            // character is counted, not just Chinese ones.
            if ((char) (byte) myChar[i] != myChar[i]) {
                num++;
            }
        }
        return num;
    }

    public static SpannableString getTextWithSelector(Context context, String keyword,
                                                      String formatStr, int colorId) {
        SpannableString text = new SpannableString(keyword == null ? "" : keyword);
        if (keyword == null || formatStr == null)
            return text;

        // Only the first occurrence is colored. An empty formatStr matches at 0 and yields an
        // empty span.
        int select_start = keyword.indexOf(formatStr);
        int select_end = select_start + formatStr.length();
        if (select_start < 0)
            return text;

        text.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), select_start, select_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * 获取用于搜索的文本.
     * <p>
     * 注意：有些情况下，搜索到的文本要突出显示部分文本，筛选标识部分是<hl></hl>
     * </p>
     */
    public static Spannable getSearchTextByHl(String text) {
        return parseLabel_hl(text);
    }

    /**
     * 处理getSearchTextByHl
     */
    public static SpannableStringBuilder parseLabel_hl(String text) {
        if (text == null) return new SpannableStringBuilder("");
        // The match is non-greedy, so "<hl>a</hl> x <hl>b</hl>" yields two matches rather than one
        // spanning both.
        Pattern pattern = Pattern.compile("(<hl>)(.*?)(</hl>)");
        List<String> items = new ArrayList<String>();
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String group = matcher.group();
            items.add(group);
        }
        if (items.size() > 0) {
            SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder();
            // begin is the position in the original text just past the last consumed match, and
            // indexOf from begin locates each match in order. Example: "a<hl>b</hl>c" appends "a",
            // then colored "b", then the tail "c", giving "abc".
            int begin = 0;
            for (String item : items) {
                // 应该缓存indexOf的索引
                String before = text.substring(begin, text.indexOf(item, begin));
                spanStringBuilder.append(before);
                begin += before.length();
                SpannableString sString = genItemSpannable(item);
                spanStringBuilder.append(sString);
                begin += item.length();
            }
            if (begin < text.length()) {
                String end = text.substring(begin, text.length());
                spanStringBuilder.append(end);
            }
            return spanStringBuilder;
        } else {
            // Without any complete <hl>...</hl> pair the text is returned unchanged, tags
            // included.
            return new SpannableStringBuilder(text);
        }
    }

    private static SpannableString genItemSpannable(String item) {
        // Lookbehind and lookahead keep the tags out of the match, so group() is only the enclosed
        // text. "<hl></hl>" gives an empty string.
        Pattern pattern = Pattern.compile("(?<=<hl>)(.*?)(?=</hl)");
        Matcher matcher = pattern.matcher(item);
        try {
            if (matcher.find()) {
                String group = matcher.group();
                SpannableString sString = new SpannableString(group);
                // todo: 抽出色值.
                sString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6b00")), 0, group.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return sString;
            }

        } catch (Exception e) {

        }
        // Reached when nothing matches or span setup throws; the item then contributes no text.
        return new SpannableString("");
    }

    /**
     * Same as the one-argument version, but the highlight color is passed in as a color int
     * instead of being fixed.
     */
    public static Spannable getSearchTextByHl(String text, int hl_tag_color) {
        return parseLabel_hl(text, hl_tag_color);
    }

    public static SpannableStringBuilder parseLabel_hl(String text, int hl_tag_color) {
        if (text == null) return new SpannableStringBuilder("");
        Pattern pattern = Pattern.compile("(<hl>)(.*?)(</hl>)");
        List<String> items = new ArrayList<String>();
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String group = matcher.group();
            items.add(group);
        }
        if (items.size() > 0) {
            SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder();
            int begin = 0;
            for (String item : items) {
                // 应该缓存indexOf的索引
                String before = text.substring(begin, text.indexOf(item, begin));
                spanStringBuilder.append(before);
                begin += before.length();
                SpannableString sString = genItemSpannable(item, hl_tag_color);
                spanStringBuilder.append(sString);
                begin += item.length();
            }
            if (begin < text.length()) {
                String end = text.substring(begin, text.length());
                spanStringBuilder.append(end);
            }
            return spanStringBuilder;
        } else {
            return new SpannableStringBuilder(text);
        }
    }

    private static SpannableString genItemSpannable(String item, int hl_tag_color) {
        Pattern pattern = Pattern.compile("(?<=<hl>)(.*?)(?=</hl)");
        Matcher matcher = pattern.matcher(item);
        try {
            if (matcher.find()) {
                String group = matcher.group();
                SpannableString sString = new SpannableString(group);
                // hl_tag_color is used directly as an ARGB int, so a resource id must be resolved
                // to a color before it is passed in.
                sString.setSpan(new ForegroundColorSpan(hl_tag_color), 0, group.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return sString;
            }

        } catch (Exception e) {

        }
        return new SpannableString("");
    }

    /**
     * 获取RMB为前缀的Spannable.
     */
    public static SpannableString getTextWithRMB_YuanBig(String integerPiece) {
        SpannableString spannableString = new SpannableString(integerPiece == null ? "" : integerPiece);
        if (integerPiece == null) return spannableString;
        // The span starts at index 1, leaving the first character at normal size. It ends before
        // the first '.', or at the end when there is none: "¥12.50" enlarges "12" by 1.2, and so
        // does "¥12".
        int actualEndIndex = integerPiece.indexOf(".");
        if (actualEndIndex < 0) {
            actualEndIndex = integerPiece.length();
        }
        // Empty text or a leading '.' gives index 0 and no span. An index of 1 gives an empty
        // span.
        if (actualEndIndex < 1) return spannableString;
        spannableString.setSpan(new RelativeSizeSpan(1.2f), 1, actualEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * UTF-8编码
     */
    public static String encode(String content) {
        try {
            return URLEncoder.encode(content, "utf-8");
        } catch (Exception ex) {

        }
        // On any failure the input is returned unchanged, so callers cannot tell an encoded result
        // from a failed one.
        return content;
    }

    public static String decode(String content) {
        try {
            return URLDecoder.decode(content, "utf-8");
        } catch (Exception ex) {
        }
        return content;
    }

    public static String decodeBase64(String content) {
        // Unlike encode and decode, errors from Base64.decode are not caught here. The decoded
        // bytes are read as UTF-8.
        return new String(Base64.decode(content, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * 解决url 与bundle的拼接
     */
    public static String buildUrl(String url, Bundle params) {
        if(null != url && null != params) {
            Set<String> set = params.keySet();
            StringBuilder sBuilder = new StringBuilder(url);
            // index counts the appended pairs, so the first gets '?' and later ones '&'. Entries
            // whose value is null are skipped and do not advance it. Example: "u" with x=1,
            // y=null, z=2 gives "u?x=1&z=2", in keySet order. Keys and values are appended as-is,
            // without URL encoding.
            int index = 0;
            for(String key : set) {
                Object obj = params.get(key);
                if(null != obj ) {
                    if(index == 0) {
                        sBuilder.append("?");
                        sBuilder.append(key).append("=").append(obj);
                    }else {
                        sBuilder.append("&");
                        sBuilder.append(key).append("=").append(obj);
                    }
                    index++;
                }
            }

            url = sBuilder.toString();
        }


        return url;
    }

    /**
     * 解决url 与map的拼接
     */
    public static String buildUrl(String url, Map<String, ?> params) {
        if(null != url && null != params) {
            Set<String> set = params.keySet();
            StringBuilder sBuilder = new StringBuilder(url);
            int index = 0;
            for(String key : set) {
                Object obj = params.get(key);
                if(null != obj ) {
                    if(index == 0) {
                        sBuilder.append("?");
                        sBuilder.append(key).append("=").append(obj);
                    }else {
                        sBuilder.append("&");
                        sBuilder.append(key).append("=").append(obj);
                    }
                    index++;
                }
            }

            url = sBuilder.toString();
        }


        return url;
    }


    public static String getStringRes(int resId){
        // Uses the application-wide resources, so no Context is needed; resId must be a string
        // resource.
        return BaseApplication.getApp().getResources().getString(resId);
    }

}
