/*
 * Obtains upload tokens from the gateway at UPLOAD_PATH in two ways. getOssUploadInfoBySync
 * enqueues a request on its NetworkControl and returns at once; the registered listener later
 * takes the first token and passes it, with the stored file and callback, to
 * UploadService.UploadFile. getOssUploadInfoByAsync instead performs the request in the calling
 * thread and returns the token array or throws. The file and callback fields are shared with the
 * listener, so a second enqueued call made before the first response arrives overwrites them.
 */
package com.luojilab.common.help;

import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netbase.rtfjconverters.APIBaseService;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.SimpleCustomResponseCallback;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.network.NetworkControl;
import com.luojilab.netsupport.netcore.network.NetworkControlListener;

import java.io.File;
import java.util.List;

public class FileUploadRequester extends APIBaseService {

    private final static String UPLOAD_PATH = "ddimage/v2/upload/create_token_put";
    private final static String APP_ID = "YOUR_APP_ID";

    private NetworkControl control;
    private UploadService.UploadCallback uploadCallback;
    private File file;

    /**
     * The listener field initializer has already run before this body, so a non-null listener is
     * registered.
     */
    public FileUploadRequester() {
        control = NetworkControl.create();
        control.registerControlListener(listener);
    }

    public void getOssUploadInfoBySync(String type, String biz, File file, UploadService.UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
        this.file = file;

        // A null or missing file reports an error through the callback and sends no request; the
        // callback is stored before this check.
        if(file == null || !file.exists()){
        	uploadCallback.uploadError();
        	return;
        }

        Request request = DataRequestBuilder.asObjectRequest(UPLOAD_PATH)
                .dataClass(OssUploadNewEntity.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .requestId(UPLOAD_PATH)
                .parameter("biz", biz)
                .parameter("type", type)
                .parameter("count", 1)
                .parameter("app_id", APP_ID)
                .build();

        control.enqueueRequest(request);
    }

    /**
     * 阻塞式获取oss文件上传地址
     *
     * @param type      定义的图片来源
     * @param biz       定义的图片归属
     * @param count     图片数量
     * @param imageList 程序文件地址
     */
    public OssUploadEntity[] getOssUploadInfoByAsync(String type, String biz, int count, final List<String> imageList) {
        StringBuilder typeBuilder = new StringBuilder();
    
        // Joins count copies of type with commas: count 3 and "img" gives "img,img,img", count 1
        // gives "img", and count 0 gives an empty string.
        for (int i = 0; i < count; i++) {
            typeBuilder.append(type);
            if (i != count - 1) {
                typeBuilder.append(",");
            }
        }

        Request request = DataRequestBuilder.asArrayRequest(UPLOAD_PATH)
                .requestId(UPLOAD_PATH)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .parseKey("tokens")
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .dataClass(OssUploadEntity.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .parameter("biz", biz)
                .parameter("count", count)
                .parameter("type", typeBuilder.toString())
                .parameter("app_id", APP_ID)
                .requestId("id_publisher_image")
                .build();

        // The result is read right after perform returns, so this method waits on the network; a
        // server failure becomes an UploadImageOSSException instead of a null array.
        SimpleCustomResponseCallback callback = new SimpleCustomResponseCallback();
        request.setCustomResponseCallback(callback);
        request.perform();
        if (!callback.isServerSuccess()) {
            throw new UploadImageOSSException("get oss image address error");
        }
        return (OssUploadEntity[]) request.getResult();
    }

    private NetworkControlListener listener = new NetworkControlListener() {
        @Override
        public void handlePreNetRequest(Request request) {
        }

        @Override
        public void handleReceivedResponse(EventResponse response) {
            // Responses with a null result, or with a different request id, are ignored without
            // calling the callback.
            if (response.mRequest.getResult() != null) {
                String key = response.mRequest.getRequestId();
                if (key.equals(UPLOAD_PATH)) {
                    OssUploadNewEntity entity = (OssUploadNewEntity) response.mRequest.getResult();
                    // Only one token is requested, so only the first one is used; an empty token
                    // list reports an error instead.
                    if(entity.getTokens().size() == 0){
                        uploadCallback.uploadError();
                        return ;
                    }

                    OssUploadEntity uploadEntity = entity.getTokens().get(0);
                    UploadService service = new UploadService();
                    service.UploadFile(file,uploadCallback,uploadEntity);
                }
            }
        }

        @Override
        public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {
            // Any network error on the request reports failure through the callback stored by the
            // most recent call.
            uploadCallback.uploadError();
        }
    };

    /**
     * Inner, non-static exception, so it is created only through an instance of this class, as in
     * getOssUploadInfoByAsync.
     */
    public class UploadImageOSSException extends RuntimeException {
        public UploadImageOSSException(String detailMessage) {
            super(detailMessage);
        }
    }
}
