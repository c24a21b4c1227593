/*
 * Sends one GET to a fixed gateway path and passes the JSON response, as a string, to the caller's
 * listener. The constructor creates the instance's own NetworkControl and registers the instance
 * for its callbacks. Each request call replaces the listener from any earlier call. A static field
 * holds the most recent instance from construction until a response or error arrives, and release
 * clears it then.
 */
package com.luojilab.utils.router;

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

public class CheckRouter implements NetworkControlListener {
    private CheckRouterListener mListener;

    public interface CheckRouterListener {
        void requestSuccess(String string);
    }

    /**
     * Used both as the argument to asObjectRequest and as the request id.
     */
    public static final String CHECK_ROUTER_REQUEST_ID = "b-school/bgate/v1/iteration/tips";

    private static CheckRouter sCheckRouter;
    public NetworkControl networkControl;

    public void request(CheckRouterListener listener) {
        mListener = listener;
        Request request = DataRequestBuilder.asObjectRequest(CHECK_ROUTER_REQUEST_ID)
                .dataClass(JsonObject.class).httpMethod(BaseRequest.METHOD_GET)
                .requestId(CHECK_ROUTER_REQUEST_ID)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .build();
        // Completion arrives through this object's NetworkControlListener callbacks, not through a
        // return value.
        networkControl.enqueueRequest(request);
    }

    public CheckRouter() {
        this.networkControl = NetworkControl.create();
        this.networkControl.registerControlListener(this);
        sCheckRouter = this;
    }

    private void release() {
        sCheckRouter = null;
    }

    @Override
    public void handlePreNetRequest(Request request) {
    }

    @Override
    public void handleReceivedResponse(EventResponse baseResponse) {
        // The cast relies on dataClass having been set to JsonObject.class in request.
        JsonObject jsonObject = (JsonObject) baseResponse.mRequest.getResult();
        if (null != mListener) {
            mListener.requestSuccess(jsonObject.toString());
        }
        release();
    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo request2) {
        // On error the listener is never called; the only effect is clearing the static reference.
        release();
    }
}
