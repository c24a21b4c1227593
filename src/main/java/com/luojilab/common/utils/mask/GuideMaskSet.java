package com.luojilab.common.utils.mask;

import com.luojilab.common.event.MaskGuideEvent;
import com.luojilab.common.event.MaskGuideOtherEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide steps shown one after another. Closing step i posts MaskGuideEvent(i + 1) (the host moves
 * to the tab of the next step) and shows that step; closing the last posts MaskGuideEvent(size).
 * A step's other button posts MaskGuideOtherEvent and ends the guide.
 */
public class GuideMaskSet {
    private final List<GuideMask> guides = new ArrayList<>();
    private int current = -1;

    public void addGuide(GuideMask guide) {
        guides.add(guide);
        guide.setOnMaskClickListener(new GuideMask.OnMaskClickListener() {
            @Override
            public void onClose(GuideMask mask) {
                int next = guides.indexOf(mask) + 1;
                EventBus.getDefault().post(new MaskGuideEvent(next));
                showAt(next);
            }

            @Override
            public void onOther(GuideMask mask) {
                current = guides.size();
                EventBus.getDefault().post(new MaskGuideOtherEvent());
            }
        });
    }

    public void show() {
        showAt(0);
    }

    public void dismiss() {
        if (current >= 0 && current < guides.size()) {
            guides.get(current).dismiss();
        }
        current = guides.size();
    }

    private void showAt(int position) {
        current = position;
        if (position < guides.size()) {
            guides.get(position).show();
        }
    }
}
