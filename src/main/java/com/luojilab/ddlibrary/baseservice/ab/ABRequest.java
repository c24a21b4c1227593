/*
 * Sends one POST form request to the AB endpoint through a NetworkControl that this object listens
 * to, and hands the result to the listener passed to request. The constructor registers the object
 * with its NetworkControl, so a response or an error comes back through handleReceivedResponse or
 * handleNetRequestError. Each of these forwards it to the stored ABRequestListener and then calls
 * release.
 */
package com.luojilab.ddlibrary.baseservice.ab;

import com.google.gson.JsonObject;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.network.NetworkControl;
import com.luojilab.netsupport.netcore.network.NetworkControlListener;

class ABRequest implements NetworkControlListener {

    private static final String ABApi = "ddab/v1/all";
    public static final String AB_REQUEST_ID = "ab_test_request_id";
    public NetworkControl networkControl;
    private ABRequestListener mListener;

    public ABRequest() {
        networkControl = NetworkControl.create();
        networkControl.registerControlListener(this);

    }

    /**
     * Builds the request with a network-only strategy and the new-gateway client. A later call
     * replaces the stored listener, so outcomes that arrive after that call reach only the latest
     * caller.
     */
    public void request(ABRequestListener listener) {
        Request request = DataRequestBuilder.asObjectRequest(ABApi).dataClass(JsonObject.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .contentType(BaseRequest.CONTENT_TYPE_FORM)
                .requestId(AB_REQUEST_ID)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .build();
        networkControl.enqueueRequest(request);
        mListener = listener;
    }

    @Override
    public void handlePreNetRequest(Request request) {

    }

    @Override
    public void handleReceivedResponse(EventResponse response) {
        // If request was given a null listener, the response is dropped here without notice.
        if (mListener != null) {
            mListener.success(response);
        }

        release();
    }


    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo error) {
        if (mListener != null) {
            mListener.error(request, error);
        }
        release();
    }

    public interface ABRequestListener {
        void success(EventResponse response);
        void error(Request request, RequestErrorInfo error);
    }

    private void release() {

    }
}
