/*
 * Tip with a text, a confirm button and two connector lines, placed above or below its target
 * depending on direction. With direction 1 the top connector is hidden, the content's margins are
 * cleared, and the tip sits above the target with the bottom connector pointing down to it. Any
 * other value hides the bottom connector and puts the tip below the target. Both placement paths
 * centre and clamp the tip the same way as the other styles, and both the body and the button
 * report the tip's index.
 */
package com.luojilab.ddui.guideview.style;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luojilab.ddui.R;
import com.luojilab.ddui.guideview.GuideView;
import com.luojilab.ddui.guideview.LayoutStyle;
import com.luojilab.ddui.guideview.ViewInfo;
import com.luojilab.ddui.utils.DisplayHelper;

public class BottomStyleWithConfirm extends LayoutStyle {


    /**
     * Label for the confirm button; when empty, the layout's own text stays.
     */
    private String btnText;

    public BottomStyleWithConfirm(String tip) {
        super(tip);
    }


    public BottomStyleWithConfirm(String tip, int minMargin, int direction) {
        super(tip, minMargin, direction);
    }

    public BottomStyleWithConfirm(String tip, int minMargin) {
        super(tip, minMargin);
    }

    public BottomStyleWithConfirm setBtnText(String btnText) {
        this.btnText = btnText;
        return this;
    }

    @Override
    public void showGuideTipOnScreen(final ViewInfo viewInfo, ViewGroup rootView, final int index, final GuideView.OnGuideClickListener onGuideClickListener) {
        View guideLayout = LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.layout_bottom_tip_with_confirm, rootView, false);
        // Group width and bold apply only when a tip text was set.
        if (!TextUtils.isEmpty(tip)) {
            ((TextView) guideLayout.findViewById(R.id.tv_content)).setText(tip);
            if (mGroupWidth > 0) {
                // The group width goes to the tv_tip view, not to tv_content, which receives the
                // text.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) guideLayout.findViewById(R.id.tv_tip).getLayoutParams();
                lp.width = mGroupWidth;
            }
            if(isBold){
                ((TextView) guideLayout.findViewById(R.id.tv_content)).getPaint().setFakeBoldText(true);
            }
        }
        // 1 equals DIRECTIONTOP; this branch keeps the bottom connector and clears the content's
        // margins.
        if (direction == 1) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) guideLayout.findViewById(R.id.rl_guide_content).getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            guideLayout.findViewById(R.id.ll_link_line_t).setVisibility(View.GONE);
        } else {
            guideLayout.findViewById(R.id.ll_link_line_b).setVisibility(View.GONE);
        }
        // Connector visibility is set before measuring, so the GONE connector adds nothing to the
        // measured height that the above-target path subtracts.
        guideLayout.measure(View.MeasureSpec.makeMeasureSpec(DisplayHelper.getScreenWidth(rootView.getContext()), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(DisplayHelper.getScreenHeight(rootView.getContext()), View.MeasureSpec.AT_MOST));
        // The connector left visible is passed on, so its offset can be set to point at the
        // target.
        if (direction == 1) {
            showGuideTipOnScreenByBottom(viewInfo, rootView, index, onGuideClickListener, guideLayout.findViewById(R.id.ll_link_line_b), guideLayout);
        } else {
            showGuideTipOnScreenByTop(viewInfo, rootView, index, onGuideClickListener, guideLayout.findViewById(R.id.ll_link_line_t), guideLayout);
        }
    }


    /**
     * Puts the tip above the target. For example, a target at startX 20 with width 40 (centre 40)
     * and a tip 300 wide would give a left of -110, so the tip starts at minMargin and the
     * connector sits at 40 minus half its width minus minMargin.
     */
    private void showGuideTipOnScreenByBottom(final ViewInfo viewInfo, ViewGroup rootView, final int index, final GuideView.OnGuideClickListener onGuideClickListener, View ll_link_line, View guideLayout) {
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.leftMargin = viewInfo.startX + viewInfo.width / 2 - guideLayout.getMeasuredWidth() / 2;
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.leftMargin = viewInfo.startX - lp1.leftMargin + viewInfo.width / 2 - ll_link_line.getMeasuredWidth() / 2;
        if (lp1.leftMargin < 0) {
            lp1.leftMargin = minMargin;
            lp2.leftMargin = viewInfo.startX + viewInfo.width / 2 - ll_link_line.getMeasuredWidth() / 2 - minMargin;
        }
        if (lp1.leftMargin + guideLayout.getMeasuredWidth() > DisplayHelper.getScreenWidth(rootView.getContext())) {
            lp1.leftMargin = DisplayHelper.getScreenWidth(rootView.getContext()) - guideLayout.getMeasuredWidth() - DisplayHelper.dp2px(rootView.getContext(), 5);
            lp2.leftMargin = viewInfo.startX + viewInfo.width / 2 - lp1.leftMargin - ll_link_line.getMeasuredWidth() / 2;
        }
        // One listener serves both the body and the button, so either tap reports the same index.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGuideClickListener != null) {
                    onGuideClickListener.onGuideClick(index);
                }
            }
        };
        guideLayout.setOnClickListener(listener);
        View confirm = guideLayout.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(listener);
        if (!TextUtils.isEmpty(btnText))
            ((TextView) confirm).setText(btnText);
        ll_link_line.setLayoutParams(lp2);
        // The tip's bottom meets the target's top edge, using the height measured with the top
        // connector gone.
        lp1.topMargin = viewInfo.startY - guideLayout.getMeasuredHeight();
        rootView.addView(guideLayout, lp1);
    }

    /**
     * Puts the tip below the target with the top connector; it matches the other path except for
     * the top margin.
     */
    private void showGuideTipOnScreenByTop(final ViewInfo viewInfo, ViewGroup rootView, final int index, final GuideView.OnGuideClickListener onGuideClickListener, View ll_link_line, View guideLayout) {
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.leftMargin = viewInfo.startX + viewInfo.width / 2 - guideLayout.getMeasuredWidth() / 2;
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.leftMargin = viewInfo.startX - lp1.leftMargin + viewInfo.width / 2 - ll_link_line.getMeasuredWidth() / 2;
        if (lp1.leftMargin < 0) {
            lp1.leftMargin = minMargin;
            lp2.leftMargin = viewInfo.startX + viewInfo.width / 2 - ll_link_line.getMeasuredWidth() / 2 - minMargin;
        }
        if (lp1.leftMargin + guideLayout.getMeasuredWidth() > DisplayHelper.getScreenWidth(rootView.getContext())) {
            lp1.leftMargin = DisplayHelper.getScreenWidth(rootView.getContext()) - guideLayout.getMeasuredWidth() - DisplayHelper.dp2px(rootView.getContext(), 5);
            lp2.leftMargin = viewInfo.startX + viewInfo.width / 2 - lp1.leftMargin - ll_link_line.getMeasuredWidth() / 2;
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGuideClickListener != null) {
                    onGuideClickListener.onGuideClick(index);
                }
            }
        };
        guideLayout.setOnClickListener(listener);
        View confirm = guideLayout.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(listener);
        if (!TextUtils.isEmpty(btnText))
            ((TextView) confirm).setText(btnText);
        ll_link_line.setLayoutParams(lp2);
        // The tip's top sits on the target's bottom edge.
        lp1.topMargin = viewInfo.startY + viewInfo.height;
        rootView.addView(guideLayout, lp1);
    }
}
