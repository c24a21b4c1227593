/*
 * Places a tip view above its target, with an arch image pointing down at the target's centre and
 * optional fake-bold text. It measures the tip against the screen and centres it on the target. It
 * then clamps the tip to minMargin on the left or near the right edge and offsets the arch to the
 * target's centre. Finally it sets the top margin so the tip ends where the target begins.
 */
package com.luojilab.ddui.guideview.style;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luojilab.ddui.R;
import com.luojilab.ddui.guideview.GuideView;
import com.luojilab.ddui.guideview.LayoutStyle;
import com.luojilab.ddui.guideview.ViewInfo;
import com.luojilab.ddui.utils.DisplayHelper;

public class TopStyle extends LayoutStyle {

    public TopStyle(String tip){
        super(tip);
    }
    public TopStyle(String tip, int minMargin) {
        super(tip, minMargin);
    }

    public TopStyle(String tip, int minMargin, boolean bold) {
        super(tip, minMargin,bold);
    }

    @Override
    public void showGuideTipOnScreen(final ViewInfo viewInfo, ViewGroup rootView,  int index, GuideView.OnGuideClickListener onGuideClickListener) {
        View guideLayout = LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.layout_top_tip, rootView, false);
        if(!TextUtils.isEmpty(tip))
        {
            TextView textView = ((TextView) guideLayout.findViewById(R.id.tv_tip));
            textView.setText(tip);
            // Fake bold thickens the glyph strokes when drawn, so it works even when the font has
            // no bold face.
            if(isBold){
                textView.getPaint().setFakeBoldText(true);
            }
        }
        ImageView archView = guideLayout.findViewById(R.id.iv_arch);
        // Measured sizes read below are valid only after this call.
        guideLayout.measure(View.MeasureSpec.makeMeasureSpec(DisplayHelper.getScreenWidth(rootView.getContext()), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(DisplayHelper.getScreenHeight(rootView.getContext()), View.MeasureSpec.AT_MOST));
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.leftMargin = viewInfo.startX + viewInfo.width / 2 - guideLayout.getMeasuredWidth() / 2;
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.leftMargin = viewInfo.startX - lp1.leftMargin + viewInfo.width / 2 - archView.getMeasuredWidth() / 2;
        // For example, a target centre of 40 and a tip 300 wide would give a left of -110, so the
        // tip starts at minMargin and the arch offset becomes 40 minus half the arch width minus
        // minMargin.
        if (lp1.leftMargin < 0) {
            lp1.leftMargin = minMargin;
            lp2.leftMargin = viewInfo.startX + viewInfo.width / 2 - archView.getMeasuredWidth() / 2 - minMargin;
        }
        if (lp1.leftMargin + guideLayout.getMeasuredWidth() > DisplayHelper.getScreenWidth(rootView.getContext())) {
            // The right-side gap here is half the arch width rather than 5 dp; for example, screen
            // 1080, tip 400 and arch 40 give a left of 660.
            lp1.leftMargin = DisplayHelper.getScreenWidth(rootView.getContext()) - guideLayout.getMeasuredWidth() - archView.getMeasuredWidth() / 2;
            lp2.leftMargin = viewInfo.startX + viewInfo.width / 2 - lp1.leftMargin - archView.getMeasuredWidth() / 2;
        }
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onGuideClickListener!=null){
                    // Reports this tip's position in the guide list.
                    onGuideClickListener.onGuideClick(index);
                }
            }
        });
        archView.setLayoutParams(lp2);
        // The tip's bottom meets the target's top edge.
        lp1.topMargin = viewInfo.startY - guideLayout.getMeasuredHeight();
        rootView.addView(guideLayout, lp1);
    }

}
