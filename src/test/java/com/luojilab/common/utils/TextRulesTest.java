package com.luojilab.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.luojilab.common.utils.time.AudioDurationUtil;

import org.junit.Test;

/** Text rules the callers rely on: comment trimming, push payload cutting, duration texts. */
public class TextRulesTest {

    @Test
    public void trimEndDropsOnlyTrailingWhitespace() {
        assertEquals("  好的", TextUtil.trimEnd("  好的 \n\t\u3000".toCharArray()));
        assertEquals("", TextUtil.trimEnd("   ".toCharArray()));
    }

    @Test
    public void substringKeepsTheJsonObjectOfAPushUri() {
        String uri = "intent:#Intent;S.payload={\"ddurl\":\"bschool://tab/home\",\"a\":{\"b\":1}};end";
        assertEquals("{\"ddurl\":\"bschool://tab/home\",\"a\":{\"b\":1}}", ContentUtil.getSubstring(uri, "{", "}"));
        assertEquals("", ContentUtil.getSubstring("no braces", "{", "}"));
        assertNull(ContentUtil.getSubstring(null, "{", "}"));
    }

    @Test
    public void countdownTextIsMinutesAndSecondsUntilAnHour() {
        assertEquals("15:00", AudioDurationUtil.secondsToString(900));
        assertEquals("00:07", AudioDurationUtil.secondsToString(7));
        assertEquals("01:02:05", AudioDurationUtil.secondsToString(3725));
    }

    @Test
    public void liveTimeTextEndsWithSecondsAndSkipsLeadingZeroUnits() {
        // LiveOverBgLayer styles the number before each of 小时/分钟/秒, and takes 秒 as the last char.
        assertEquals("1小时2分钟5秒", AudioDurationUtil.secToTime(3725));
        assertEquals("1分钟5秒", AudioDurationUtil.secToTime(65));
        assertEquals("5秒", AudioDurationUtil.secToTime(5));
        assertEquals("2小时0分钟0秒", AudioDurationUtil.secToTime(7200));
    }
}
