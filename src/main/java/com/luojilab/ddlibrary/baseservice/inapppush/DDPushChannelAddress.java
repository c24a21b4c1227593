/*
 * Supplies the push library with the WebSocket address to connect to. getAddress requests a token
 * from the gateway, network only, and reads the result as soon as perform() returns. It then fills
 * the environment's URL template with that token and the current user id, caching token, uid and
 * address. isPushAddressValid compares that cached state with the current account, so the library
 * can tell whether it must call getAddress again. Every failure path in getAddress ends in a
 * thrown Exception.
 */
package com.luojilab.ddlibrary.baseservice.inapppush;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.gson.JsonObject;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.inapp.push.channel.PushChannelAddress;
import com.luojilab.inapp.push.log.PushLogger;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.domain.SimpleCustomResponseCallback;
import com.luojilab.netsupport.netcore.domain.request.Request;

/**
 * push channel address desc
 * when current push address is not valid or did not exist,calling <code>getAddress</code> ,
 * will get a current valid address.
 */

public class DDPushChannelAddress implements PushChannelAddress {
    private final static String SIMULATION_WS_ADDRESS_FORMAT = "wss://ws-protal-sim.push.example/ddph/v2/ws/establish?token=%s&uid=%s";
    private final static String ONLINE_WS_ADDRESS_FORMAT = "wss://ws-protal.push.example/ddph/v2/ws/establish?token=%s&uid=%s";
    private final static String DEBUG_WS_ADDRESS_FORMAT = "ws://ws-protal.push-test.example/ddph/v2/ws/establish?token=%s&uid=%s";
    private final static String CREATE_TOKEN_REQUEST_ID = "websocket_create_token_request";

    public final static String HTTP_PATH_GET_ALL_MSG = "ddph/v2/message/gets";
    public final static String HTTP_PATH_PUT_ALL_MSG = "ddph/v2/message/puts";

    /**
     * These three fields are written by getAddress and read by isPushAddressValid, and volatile
     * makes each write visible across threads.
     */
    private volatile String mPushAddress;
    private volatile String mPushToken;
    private volatile String mPushUid;

    @Override
    public String getAddress() throws Exception {
        // The uid is taken before the request. If the account changes during the request, the
        // cached uid is the earlier one and isPushAddressValid later reports the address invalid.
        String uid = AccountUtils.getInstance().getUserIdAsString();
        Request createTokenCall =
                DataRequestBuilder.asObjectRequest("ddph/v2/token/create")
                        .requestId(CREATE_TOKEN_REQUEST_ID)
                        .dataClass(JsonObject.class)
                        .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                        .httpMethod(BaseRequest.METHOD_GET)
                        .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .build();


        SimpleCustomResponseCallback responesCallback = new CreateTokenResponseCallback();
        createTokenCall.setCustomResponseCallback(responesCallback);
        // The callback's success flag and the request result are both read right after perform()
        // returns.
        createTokenCall.perform();
        if (!responesCallback.isServerSuccess()) {
            throw new Exception("inpush creata token fail");
        }
        JsonObject result = (JsonObject) createTokenCall.getResult();
        if (result == null) {
            throw new Exception("inpush create token fail,result is null");
        }
        try {

            // A response without a "token" key makes getAsJsonPrimitive return null. The resulting
            // NullPointerException is caught below and ends in the parse-error exception.
            mPushToken = result.getAsJsonPrimitive("token").getAsString();
            mPushUid = uid;
            mPushAddress = String.format(getCurrentEnvironmentUrl(), mPushToken, mPushUid);
            PushLogger.log("DDPushChannelAddress 正确解析服务器返回结果,生成ws address,from:" + responesCallback.getDataFrom().name());
            return mPushAddress;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when reading or formatting the token threw.
        throw new Exception("inpush creata token fail,parse result error");
    }

    @Override
    public boolean isPushAddressValid(Context context) {
        Preconditions.checkNotNull(context);
        // TextUtils.equals treats two nulls as equal, so a logged-out user with no cached uid
        // counts as unchanged.
        boolean uidChange = !TextUtils.equals(AccountUtils.getInstance().getUserIdAsString(), mPushUid);
        boolean tokenChange = TextUtils.isEmpty(mPushToken);
        // Before the first successful getAddress all three fields are null, so this returns false.
        return !TextUtils.isEmpty(mPushAddress) && !tokenChange && !uidChange;
    }

    /**
     * 获取当前环境的对应的url
     *
     * @return
     */
    public String getCurrentEnvironmentUrl() {
        String url = ONLINE_WS_ADDRESS_FORMAT;
        // Any server value other than the three listed keeps the online template set above.
        switch (SYB_Config.server) {
            case "测试":
                url = DEBUG_WS_ADDRESS_FORMAT;
                break;
            case "线上":
                url = ONLINE_WS_ADDRESS_FORMAT;
                break;
            case "仿真":
                url = SIMULATION_WS_ADDRESS_FORMAT;
                break;
        }
        return url;
    }
}
