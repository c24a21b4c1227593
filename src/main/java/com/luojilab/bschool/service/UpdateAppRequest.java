/*
 * Sends the app-update check to the gateway and turns its outcome into Handler messages. A
 * response becomes SUCCESS_UPDATE_APP with the parsed result in obj. A failure becomes
 * ERROR_UPDATE_APP with the error message in obj and its code in arg1. Request ids map to message
 * codes through two maps keyed by the request path, and destory clears the handler and both maps
 * so that late callbacks are dropped.
 */
package com.luojilab.bschool.service;

import android.os.Handler;
import android.os.Message;

import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.network.NetworkControl;
import com.luojilab.netsupport.netcore.network.NetworkControlListener;

import java.util.HashMap;

/**
 * 检查APP是否有更新
 */
public class UpdateAppRequest {
    public static final int SUCCESS_UPDATE_APP = 10001;
    public static final int ERROR_UPDATE_APP = 20001;


    /**
     * Map a request id to the what value of the Message sent back; a callback whose id is absent
     * is ignored.
     */
    private HashMap<String, Integer> successMap = new HashMap();
    private HashMap<String, Integer> errorMap = new HashMap();


    private Handler handler;
    private NetworkControl networkControl;
    /**
     * Serves as both request path and request id, which is how callbacks find their map entry.
     */
    private static final String PATH_UPDATE_APP = "b-school/bgate/v1/iteration/new";


    /**
     * constructor
     *
     * @param handler
     */
    public UpdateAppRequest(Handler handler) {
        this.handler = handler;
        networkControl = NetworkControl.create();
        // Instance field initialisers run before the constructor body, so the listener field is
        // already non-null here.
        networkControl.registerControlListener(networkControlListener);


        // 构造map
        successMap.put(PATH_UPDATE_APP, SUCCESS_UPDATE_APP);
        errorMap.put(PATH_UPDATE_APP, ERROR_UPDATE_APP);
    }

    /**
     * destory method
     */
    public void destory() {
        // The listener checks handler for null, so replies still in flight after this are dropped.
        networkControl = null;
        successMap.clear();
        errorMap.clear();
        handler = null;
    }


    /**
     * send request
     * 检查更新，发送检测请求
     */
    public void requestUpdateApp(String curCommit, String deviceId) {
        // A network-only GET to the new gateway base URL; the network layer parses the reply into
        // UpdateAppEntity, which comes back as the request's result.
        Request request = DataRequestBuilder.asObjectRequest(PATH_UPDATE_APP)
                .requestId(PATH_UPDATE_APP)
                .dataClass(UpdateAppEntity.class)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .httpMethod(BaseRequest.METHOD_GET)
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .build();
        networkControl.enqueueRequest(request);
    }

    /**
     * listen becall of net
     */
    private NetworkControlListener networkControlListener = new NetworkControlListener() {
        @Override
        public void handlePreNetRequest(Request request) {

        }

        @Override
        public void handleNetRequestError(Request request, RequestErrorInfo requestErrorInfo) {
            String requestId = request.getRequestId();
            // Covers both a destroyed instance, where handler is null, and request ids with no map
            // entry.
            if (handler == null || !errorMap.containsKey(requestId)) {
                return;
            }

            //send error message
            Message msg = new Message();
            // what identifies the request type, and arg1 carries the error code that MHandler
            // compares with 10025.
            msg.what = errorMap.get(requestId);
            msg.obj = requestErrorInfo.getMessage();
            msg.arg1 = requestErrorInfo.getCode();
            handler.sendMessage(msg);
        }

        @Override
        public void handleReceivedResponse(EventResponse mEventResponse) {
            String requestId = mEventResponse.mRequest.getRequestId();
            if (handler == null || !successMap.containsKey(requestId)) {
                return;
            }

            //send success message
            Message msg = new Message();
            // obj carries the parsed result, which the receiving handler casts to UpdateAppEntity.
            msg.obj = mEventResponse.mRequest.getResult();
            msg.what = successMap.get(requestId);
            handler.sendMessage(msg);
        }
    };
}
