// Stand-in for the Volcengine scene kit's UI helper, which can't be had here: dp conversion, plus the
// app's additions to it (the not-VIP gate texts and the VIP/AI button points), written from their callers.
package com.bytedance.volc.vod.scenekit.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.luojilab.netsupport.autopoint.AutoPointer;

import java.util.HashMap;
import java.util.Map;

public class UIUtils {

    public static float dip2Px(Context context, float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The texts of the not-VIP gate. Vip kind 0 has never had the trial: the gate offers to claim it
     * (its button claims the trial). Any other kind can only join (its button opens the payment page).
     */
    public static void setNotVipTextState(Context context, int vipKind, TextView claimMember,
                                          TextView joinMember, TextView goCollect) {
        boolean canClaim = vipKind == 0;
        if (claimMember != null) {
            claimMember.setVisibility(canClaim ? View.VISIBLE : View.GONE);
        }
        if (joinMember != null) {
            joinMember.setVisibility(canClaim ? View.GONE : View.VISIBLE);
        }
        if (goCollect != null) {
            goCollect.setText(canClaim ? "免费领取会员" : "加入会员");
        }
    }

    /**
     * Posts the exposure or click point of the gate's VIP button: the event, the page, the button's
     * name, the product type and id, the section, and the vip kind the button was shown for.
     */
    public static void vipBtnExpoOrClick(int vipKind, String eventId, String pageId, String objName,
                                         String productType, String productId, String section) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", pageId);
        params.put("obj_name", objName);
        params.put("product_type", productType);
        params.put("product_id", productId);
        params.put("section", section);
        params.put("vip_kind", vipKind);
        AutoPointer.postNLog(eventId, params);
    }

    /**
     * Posts the click point of the home page's AI assistant button.
     */
    public static void aiButtonClick() {
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", "home");
        params.put("obj_name", "AI助手按钮点击");
        AutoPointer.postNLog("s_ai_btn_click", params);
    }
}
