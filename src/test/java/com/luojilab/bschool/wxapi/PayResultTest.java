package com.luojilab.bschool.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.luojilab.bschool.data.event.PayFinishedEvent;
import com.luojilab.bschool.utils.router.JsPlayAdapter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment results: WeChat's through WXPayEntryActivity, Alipay's through JsPlayAdapter's handler.
 * Nothing here can pay, so every result is unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    public static class PayEvents {
        final List<PayFinishedEvent> events = new ArrayList<>();

        @Subscribe
        public void on(PayFinishedEvent event) {
            events.add(event);
        }
    }

    private final PayEvents pay = new PayEvents();

    @Before
    public void setUp() {
        EventBus.getDefault().register(pay);
        JsPlayAdapter.JssdkPayFrom.clear();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(pay);
    }

    private static PayResp payResp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void weChatPayResultPostsTheOrderUnpaid() {
        JsPlayAdapter.JssdkPayFrom.id = "prepay-1";
        JsPlayAdapter.JssdkPayFrom.type = "wechat";
        JsPlayAdapter.JssdkPayFrom.status = -1;
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();

        activity.onResp(payResp(BaseResp.ErrCode.ERR_USER_CANCEL));

        assertEquals(1, pay.events.size());
        PayFinishedEvent event = pay.events.get(0);
        assertEquals("prepay-1", event.id);
        assertEquals("wechat", event.type);
        assertEquals(2, event.status);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatPayErrorIsStatusOneAndOtherResponsesPostNothing() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        activity.onResp(payResp(BaseResp.ErrCode.ERR_COMM));
        assertEquals(1, pay.events.get(0).status);

        WXPayEntryActivity other = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        other.onResp(new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp());
        assertEquals(1, pay.events.size());
        assertTrue(other.isFinishing());
    }

    @Test
    public void alipayFromThePageAnswersUnpaid() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject args = new JSONObject()
                .put("type", "alipay")
                .put("params", new JSONObject().put("orderInfo", "out_trade_no=\"42\"").put("sign", "a+b"));

        new JsPlayAdapter(page).internalPaymentPay.invoked(args, "pay-1");

        long deadline = System.currentTimeMillis() + 5000;
        while (pay.events.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, pay.events.size());
        assertEquals("out_trade_no=\"42\"", pay.events.get(0).id);
        assertEquals("alipay", pay.events.get(0).type);
        assertEquals(2, pay.events.get(0).status);
    }

    @Test
    public void aliPayResultReadsEachSegment() {
        JsPlayAdapter.AliPayResult paid = new JsPlayAdapter.AliPayResult("resultStatus={9000};memo={};result={ok}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("ok", paid.getResult());
        assertEquals(null, new JsPlayAdapter.AliPayResult("").getResultStatus());
    }
}
