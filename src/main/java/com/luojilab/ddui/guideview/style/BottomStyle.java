/*
 * Places a tip view below its target, with an arch image pointing up at the target's centre. The
 * tip is first measured against the screen size and centred horizontally on the target. It is then
 * pulled back on screen: to minMargin if it starts off the left edge, or 5 dp inside the right
 * edge if it overflows. The arch offset is recomputed with each move so it stays on the target's
 * centre.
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

public class BottomStyle extends LayoutStyle {

    public BottomStyle(String tip) {
        super(tip);
    }
    public BottomStyle(String tip, int minMargin) {
        super(tip, minMargin);
    }


    @Override
    public void showGuideTipOnScreen(final ViewInfo viewInfo, ViewGroup rootView, int index, final GuideView.OnGuideClickListener onGuideClickListener) {
        View guideLayout = LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.layout_bottom_tip, rootView, false);
        if(!TextUtils.isEmpty(tip))
            ((TextView)guideLayout.findViewById(R.id.tv_tip)).setText(tip);
        ImageView archView = guideLayout.findViewById(R.id.iv_arch);
        // Measuring first is what makes the measured widths read below non-zero.
        guideLayout.measure(View.MeasureSpec.makeMeasureSpec(DisplayHelper.getScreenWidth(rootView.getContext()), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(DisplayHelper.getScreenHeight(rootView.getContext()), View.MeasureSpec.AT_MOST));
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.leftMargin = viewInfo.startX + viewInfo.width / 2 - guideLayout.getMeasuredWidth() / 2;
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Arch offset measured from the tip's own left edge.
        lp2.leftMargin = viewInfo.startX - lp1.leftMargin + viewInfo.width / 2 - archView.getMeasuredWidth() / 2;
        if (lp1.leftMargin < 0) {
            lp1.leftMargin = minMargin;
            lp2.leftMargin = viewInfo.startX + viewInfo.width / 2 - archView.getMeasuredWidth() / 2 - minMargin;
        }
        // For example, screen 1080, target centre 950 and a tip 400 wide give a left of 750 ending
        // at 1150, so the left becomes 1080 - 400 - 5 dp and the arch offset grows by the same
        // shift.
        if (lp1.leftMargin + guideLayout.getMeasuredWidth() > DisplayHelper.getScreenWidth(rootView.getContext())) {
            lp1.leftMargin = DisplayHelper.getScreenWidth(rootView.getContext()) - guideLayout.getMeasuredWidth() - DisplayHelper.dp2px(rootView.getContext(), 5);
            lp2.leftMargin = viewInfo.startX + viewInfo.width / 2 - lp1.leftMargin - archView.getMeasuredWidth() / 2;
        }
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onGuideClickListener!=null){
                    onGuideClickListener.onGuideClick(index);
                }
            }
        });
        archView.setLayoutParams(lp2);
        // The tip's top sits on the target's bottom edge.
        lp1.topMargin = viewInfo.startY + viewInfo.height;
        rootView.addView(guideLayout, lp1);
    }

}
