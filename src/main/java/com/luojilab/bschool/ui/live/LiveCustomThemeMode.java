package com.luojilab.bschool.ui.live;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * The live room's skin. A themed ("activity") live room paints the chat rows, the time/action
 * indicators and the send bar in its own colours; a plain room leaves every colour empty, and an
 * empty colour leaves the view as its layout draws it. Colours are "#RRGGBB" or "#AARRGGBB" text.
 */
public class LiveCustomThemeMode {

    private static final LiveCustomThemeMode sInstance = new LiveCustomThemeMode();

    public boolean isActivityLive;
    public final MsgTheme mMsgTheme = new MsgTheme();
    public final ActionIndicatorTheme mActionIndicatorTheme = new ActionIndicatorTheme();
    public final MsgSendBarTheme mMsgSendBarTheme = new MsgSendBarTheme();

    public static LiveCustomThemeMode getInstance() {
        return sInstance;
    }

    public boolean isActivityLive() {
        return isActivityLive;
    }

    public static void setTextColor(TextView view, String color) {
        Integer c = parse(color);
        if (view != null && c != null) {
            view.setTextColor(c);
        }
    }

    public static void setTextColorHint(TextView view, String color) {
        Integer c = parse(color);
        if (view != null && c != null) {
            view.setHintTextColor(ColorStateList.valueOf(c));
        }
    }

    /**
     * Fills the view's own shape background with the colour, so its corners stay.
     */
    public static void setBackground(View view, String color, GradientDrawable background) {
        Integer c = parse(color);
        if (view == null || background == null || c == null) {
            return;
        }
        background.mutate();
        background.setColor(c);
        view.setBackground(background);
    }

    private static Integer parse(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static class MsgTheme {
        public String nameColor;
        public String textColor;
        public String mineTextColor;
        public String backgroundColor;
        public String mineBackgroundColor;
        public String dialogueReplyContentColor;
        public String dialogueReplyQuestionColor;
        public String dialogueReplyQuestionBackgroundColor;
        public String cardReplyTitleColor;
        public String cardReplyUserNameColor;
        public String cardReplyQuestionColor;
        public String cardReplyQuestionBackgroundColor;
    }

    public static class ActionIndicatorTheme {
        public String textColor;
        public String backgroundColor;
    }

    public static class MsgSendBarTheme {
        public String backgroundColor;
        public String hintTextColor;
        public String textColor;
        public String sendBtnTextColor;
    }
}
