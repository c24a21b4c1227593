/*
 * Bridges the web page's payment command to the WeChat and Alipay SDKs. The handler reads "type"
 * and the "params" object, then either sends a WeChat pay request or runs an Alipay PayTask on a
 * background thread. Before either payment starts, the shared static JssdkPayFrom fields are
 * cleared and filled with the pay id, channel and status -1. For Alipay, RequestHandler receives
 * the SDK's raw result string and parses it with AliPayResult. It then maps the result to a status
 * and posts a PayFinishedEvent carrying those same static fields.
 */
package com.luojilab.bschool.utils.router;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.luojilab.bschool.data.event.PayFinishedEvent;
import com.luojilab.bschool.utils.AppLogUtils;
import com.luojilab.common.utils.ToastUtil;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.utils.JsonHelper;
import com.luojilab.web.internal.command.CommandListener;
import com.luojilab.web.internal.command.CommandResult;
import com.luojilab.web.internal.command.JsFuncObserver;
import com.luojilab.web.util.CommandUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class JsPlayAdapter {
    /**
     * Marks the message that carries an Alipay result, so RequestHandler ignores any other
     * message.
     */
    private static final int SDK_PAY_FLAG = 100210;

    /**
     * The activity that launches the payment; Alipay's PayTask runs against it, and its hashCode
     * marks the WeChat caller.
     */
    private final Activity context;
    /**
     * Recreated for each Alipay payment, on the thread running invoked, so results arrive on that
     * thread's looper.
     */
    private RequestHandler requestHandler;
    private IWXAPI msgApi;
    private PayReq req;

    private Logger log4j = LogManager.getLogger(JsPlayAdapter.class);

    public JsPlayAdapter(Activity context) {
        this.context = context;
    }

    /**
     * 支付jsSdk方法
     */
    @JsFuncObserver(desc = "支付jssdk方法", funcName = "internal.payment.pay")
    public CommandListener internalPaymentPay = new CommandListener() {
        // Returns right away; the real payment outcome comes back later, through RequestHandler
        // for Alipay and through other code for WeChat.
        @Override
        public CommandResult invoked(JSONObject arg, String funcId) {
            // The result is success unless type is missing or a failure occurs inside the try
            // blocks, in which case the page receives an error result.
            CommandResult result = CommandResult.createSuccess();
            // Logs the raw arguments only when the app log switch is on; a null arg is logged as
            // an empty string.
            if (AppLogUtils.INSTANCE.getLogSwitch()) {
                String params = arg != null ? arg.toString() : "";
                log4j.info(AppLogUtils.INSTANCE.h5CallPay(params, funcId));
            }
            final String type = CommandUtil.getString(arg, "type");
            // A missing or empty type is the only case rejected before any SDK call; an unknown
            // type falls through to a plain success.
            if (type == null || type.isEmpty()) {
                return CommandResult.createErrorParam("type is empty!!!");
            }
            switch (type) {
                case "wechat":
                    // The API object and request are rebuilt on every call, so nothing carries
                    // over from an earlier payment.
                    msgApi = WXAPIFactory.createWXAPI(BaseApplication.getAppContext(), null);
                    req = new PayReq();
                    msgApi.registerApp("YOUR_WECHAT_APP_ID");
                    // Without the WeChat client, the user gets a toast and the page still receives
                    // the success result created above.
                    if (!msgApi.isWXAppInstalled()) {
                        if (AppLogUtils.INSTANCE.getLogSwitch()) {
                            log4j.info(AppLogUtils.INSTANCE.wechatPay("还未安装微信客户端", funcId));
                        }
                        ToastUtil.show("还未安装微信客户端");
                        return result;
                    }
                    try {
                        // Any missing key among these seven makes getString throw, which returns
                        // an error result before the request is sent.
                        JSONObject params = arg.getJSONObject("params");
                        final String packageValue = params.getString("package");
                        final String timeStamp = params.getString("timestamp");
                        final String sign = params.getString("sign");
                        final String partnerId = params.getString("partnerid");
                        final String appId = params.getString("appid");
                        final String payId = params.getString("payid");  //prepayid
                        final String nonceStr = params.getString("noncestr");
                        req.appId = appId;
                        req.partnerId = partnerId;
                        req.prepayId = payId;
                        req.packageValue = packageValue;
                        req.nonceStr = nonceStr;
                        req.timeStamp = timeStamp;
                        req.sign = sign;
                        // Registers again with the app id taken from the page's params, so the
                        // request below uses that id.
                        msgApi.registerApp(appId);
                        if (AppLogUtils.INSTANCE.getLogSwitch()) {
                            log4j.info(AppLogUtils.INSTANCE.wechatPay(params.toString(), funcId));
                        }
                        msgApi.sendReq(req);
                        //存起来微信支付页面进入的id
                        JssdkPayFrom.clear();
                        JssdkPayFrom.id = payId;
                        JssdkPayFrom.type = "wechat";
                        JssdkPayFrom.status = -1;
                        // Stores the launching activity's hashCode so that other code can match
                        // the WeChat result to this page.
                        JssdkPayFrom.INVOKE_WECHAT_PAY_PAGE = context.hashCode();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return CommandResult.createErrorParam("wechat pay failed: " + e.getMessage());
                    }
                    break;
                case "alipay":
                    try {
                        JSONObject params = arg.getJSONObject("params");
                        String orderInfo = JsonHelper.JSON_String(params, "orderInfo");
                        String sign = JsonHelper.JSON_String(params, "sign");
                        // Example: orderInfo "a=1" and sign "x+y" become
                        // a=1&sign="x%2By"&sign_type="RSA".
                        String encodedSign = URLEncoder.encode(sign, "UTF-8");
                        final String signedOrderInfo = orderInfo
                                + "&sign=" + "\"" + encodedSign + "\"" + "&"
                                + "sign_type=\"RSA\"";

                        // The handler must exist before the thread starts, because the thread's
                        // last step sends to it.
                        requestHandler = new RequestHandler();
                        JssdkPayFrom.clear();
                        // For Alipay, the whole orderInfo string serves as the payment id echoed
                        // back in PayFinishedEvent.
                        JssdkPayFrom.id = orderInfo;
                        JssdkPayFrom.type = "alipay";
                        JssdkPayFrom.status = -1;
                        // PayTask.pay blocks until the user finishes, so it runs off the calling
                        // thread; its result string returns through a Message.
                        new Thread(() -> {
                            PayTask task = new PayTask(context);
                            if (AppLogUtils.INSTANCE.getLogSwitch()) {
                                log4j.info(AppLogUtils.INSTANCE.alipay(signedOrderInfo, funcId));
                            }
                            String payResult = task.pay(signedOrderInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            Bundle bundle = new Bundle();
                            bundle.putString("result", payResult);
                            msg.setData(bundle);
                            requestHandler.sendMessage(msg);
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return CommandResult.createErrorParam("alipay failed: " + e.getMessage());
                    }
                    break;
                default:
                    break;
            }

            return result;
        }
    };

    static class RequestHandler extends Handler {
        private final org.apache.log4j.Logger log4j = LogManager.getLogger(RequestHandler.class);

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Status mapping: "9000" sets 0, "8000" sets 1, and any other value, including a null
            // resultStatus, sets 2.
            if (msg.what == SDK_PAY_FLAG) {
                String payResultStr = msg.getData().getString("result");
                AliPayResult result = new AliPayResult(payResultStr);
                String resultStatus = result.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    JssdkPayFrom.status = 0;
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    JssdkPayFrom.status = TextUtils.equals(resultStatus, "8000") ? 1 : 2;
                }
                if (AppLogUtils.INSTANCE.getLogSwitch()) {
                    log4j.info(AppLogUtils.INSTANCE.payResult(JssdkPayFrom.id,
                            JssdkPayFrom.type, JssdkPayFrom.status));
                }
                // Reads id and type from the shared statics, so a payment started before this
                // message arrives would replace them.
                EventBus.getDefault().post(
                        new PayFinishedEvent(JsPlayAdapter.class,
                                JssdkPayFrom.id,
                                JssdkPayFrom.type, JssdkPayFrom.status));
            }
        }
    }

    /**
     * Splits the SDK's result string on ';' and takes each field's text between "key={" and the
     * last '}'.
     */
    public static class AliPayResult {

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("resultStatus={").append(resultStatus).append("};");
            sb.append("memo={").append(memo).append("};");
            sb.append("result={").append(result).append("}");
            return sb.toString();
        }

        private String resultStatus;
        private String result;
        private String memo;

        public AliPayResult(String rawResult) {
            // Empty or null input leaves all three fields null, which the handler then maps to
            // status 2.
            if (TextUtils.isEmpty(rawResult)) {
                return;
            }
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = gatValue(resultParam, "resultStatus");
                }
                if (resultParam.startsWith("result")) {
                    result = gatValue(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = gatValue(resultParam, "memo");

                }
            }
        }

        /**
         * Example: content "memo={abc}" with key "memo" gives prefix "memo={" at 0, so the
         * substring from 6 to 9 is "abc".
         */
        private String gatValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
        }

        public String getResultStatus() {
            return resultStatus;
        }

        public String getResult() {
            return result;
        }
    }

    /**
     * Static state shared by one payment at a time; each new payment calls clear() and then
     * overwrites these fields.
     */
    public static class JssdkPayFrom {
        public static String type;//微信还是支付宝发起的
        public static String id;//标识本次支付的id
        public static int status;//本次支付的结果
        public static int INVOKE_WECHAT_PAY_PAGE;

        /**
         * Resets status to 0, not -1; callers then set -1 themselves to mark a pending payment.
         */
        public static void clear() {
            status = 0;
            id = "";
            type = "";
        }
    }

}
