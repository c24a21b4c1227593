package com.luojilab.bschool.utils;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.luojilab.bschool.R;
import com.luojilab.bschool.databinding.DialogPrivacyPolicyReminderBinding;
import com.luojilab.bschool.utils.router.JsJumpAdapter;
import com.luojilab.common.dialog.BaseCommonDialog;
import com.luojilab.common.dialog.CommonDialog;
import com.luojilab.common.dialog.ViewConvertListener;
import com.luojilab.common.dialog.ViewHolder;

/**
 * The privacy prompt of the first install: the user agreement and the privacy policy, which open
 * as web pages, then "agree" and "disagree". It can't be closed by a tap outside or by Back, so one
 * of the two must be chosen.
 */
public class PrivacyUtils {
    public static final String URL_PRIVACY = "https://www.company.example/activity#/activity/index?aid=64f03d857717be837997f30a";
    public static final String URL_USER_AGREEMENT = "https://www.company.example/activity#/activity/index?aid=64f6c5967717be837997f7db";

    /**
     * Shows the prompt over activity. onAgree runs after the dialog is dismissed; onDisagree runs
     * with the dialog still showing, so the caller decides whether it stays (it is returned for
     * that).
     */
    public static CommonDialog initPrivacy(Activity activity, View.OnClickListener onDisagree, View.OnClickListener onAgree) {
        CommonDialog privacyDialog = CommonDialog.init()
                .setLayoutId(R.layout.dialog_privacy_policy_reminder)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseCommonDialog dialog) {
                        DialogPrivacyPolicyReminderBinding binding = DialogPrivacyPolicyReminderBinding.bind(holder.getConvertView());
                        binding.qctvPrivacy.setText(buildLinks(activity));
                        binding.qctvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
                        binding.disagree.setOnClickListener(onDisagree);
                        binding.agree.setOnClickListener(v -> {
                            dialog.dismissAllowingStateLoss();
                            onAgree.onClick(v);
                        });
                    }
                });
        privacyDialog.setOutCancel(false);
        privacyDialog.show(((FragmentActivity) activity).getSupportFragmentManager());
        return privacyDialog;
    }

    private static CharSequence buildLinks(Activity activity) {
        SpannableStringBuilder builder = new SpannableStringBuilder(activity.getString(R.string.privacy_links_prefix));
        appendLink(builder, activity, activity.getString(R.string.privacy_link_user), URL_USER_AGREEMENT);
        builder.append(activity.getString(R.string.privacy_link_and));
        appendLink(builder, activity, activity.getString(R.string.privacy_link_privacy), URL_PRIVACY);
        builder.append(activity.getString(R.string.privacy_links_suffix));
        return builder;
    }

    private static void appendLink(SpannableStringBuilder builder, Activity activity, String text, String url) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                JsJumpAdapter.jumpCommonWebActivity(activity, url);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xff731f21);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
