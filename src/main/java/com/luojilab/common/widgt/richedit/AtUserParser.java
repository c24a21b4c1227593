/*
 * Turns one tagged @-mention fragment of server text into a display item. getItemDataPattern tells
 * the shared SpanParser search which fragment to cut out. getSpannable reads the JSON between the
 * tag markers and wraps the shown name in a UserSpan.
 */
package com.luojilab.common.widgt.richedit;

import android.text.Spannable;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.luojilab.common.R;
import com.luojilab.common.widgt.richedit.span.RichItem;
import com.luojilab.common.widgt.richedit.span.UserSpan;
import com.luojilab.ddlibrary.application.BaseApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 插入@用户
 */
public class AtUserParser extends SpanParser<RichItem> {

    private static final String TAG = AtUserParser.class.getSimpleName();

    //匹配@的标签正则表达式
    private static String PATTERN_NAME = "(?<=<≧❆>)(.*?)(?=</≦❆>)";

    /**
     * Captures only the text strictly between the opening and closing markers, and lazily, so the
     * first closing marker ends the match.
     */
    private Pattern mNamePattern = Pattern.compile(PATTERN_NAME);

    @Override
    public RichItem getSpannable(String spanData) {

        Matcher matcher = mNamePattern.matcher(spanData);
        try {
            if (matcher.find()) {
                JSONObject json = JSONObject.parseObject(matcher.group());
                String name = json.getString("name");
                //at为1时显示名称前加@
                boolean isAtType = json.containsKey("at") && "1".equals(json.getString("at"));
                String nameShow = name;
                if (isAtType){
                    nameShow = "@" + nameShow;
                }
                RichItem richItem = new RichItem(nameShow);
                richItem.setData(spanData);
                UserSpan userSpan = new UserSpan(BaseApplication.getAppContext().getResources().getColor(R.color.common_base_color_6884c8_344264), nameShow);
                userSpan.setRichItem(richItem);
                // The span covers the whole shown text. For {"name":"Tom","at":"1"} that is 4
                // characters for "@Tom", while the label below keeps the bare "Tom".
                richItem.setSpan(userSpan, 0, nameShow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                richItem.setMaxLongSpan(userSpan);
                richItem.setLabel(name);
                Log.d(TAG, "getSpannable name=" + name);
                return richItem;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when no JSON is found or parsing throws, and yields an item that shows the raw
        // fragment unchanged.
        return new RichItem(spanData);
    }

    /**
     * Unlike the name pattern, this match starts at the opening marker (lookahead, not lookbehind)
     * and consumes the closing marker, so the whole tagged fragment becomes the item's raw data.
     */
    @Override
    public String getItemDataPattern() {
        //匹配@的内容
        return "(?=<≧❆>)(.*?)(</≦❆>)";
    }
}
