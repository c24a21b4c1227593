/*
 * Serves two asynchronous web commands: network.getStream downloads an image with Picasso, and
 * network.load sends an ObjectRequest through a NetworkControl. Both return a wait result at once,
 * and the real answer reaches the page later through RequestProxyListener, keyed by the JS funcId,
 * which is held as the request tag or the MTarget seqid. Network responses are also checked by
 * request id: course list and live detail responses are parsed, cached in VodUtils or LiveUtils,
 * and followed by EventBus events. After unRegister clears the listener, late callbacks return
 * without reporting.
 */
package com.luojilab.bschool.utils.router;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luojilab.bschool.R;
import com.luojilab.bschool.bean.LiveDetailBean;
import com.luojilab.bschool.data.event.MiniBarUpdateAvatarEvent;
import com.luojilab.bschool.data.event.live.LiveOverPromptEvent;
import com.luojilab.common.event.course.VipStatusEvent;
import com.luojilab.common.utils.ImageUtil;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.common.utils.live.LiveUtils;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.common.utils.vod.bean.CourseDetailsBean;
import com.luojilab.ddlibrary.utils.DDLogger;
import com.luojilab.netsupport.netcore.builder.ObjectRequest;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.network.NetworkControl;
import com.luojilab.netsupport.netcore.network.NetworkControlListener;
import com.luojilab.web.internal.command.CommandListener;
import com.luojilab.web.internal.command.CommandResult;
import com.luojilab.web.internal.command.JsFuncObserver;
import com.luojilab.web.util.CommandUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class JsNetworkAdapter {
    private static final String TAG = "JsNetworkAdapter";
    private static final String API_PART_CLASS_INFO = "v1/class/article_list"; // 获取 class info接口
    private static final String API_PART_LIVE_DETAIL = "live_detail"; // 直播详情接口
    /**
     * Set to null by unRegister; each callback that reports checks it first, and
     * handleRequestProxyResult relies on its caller's check.
     */
    private RequestProxyListener requestProxyListener;

    /**
     * seqid is the funcId of the JS call and str is the serialized result; onFail receives the
     * HTTP status as code and the server or local error code as reasonCode.
     */
    public interface RequestProxyListener {
        void onSuccess(String seqid, String str);

        void onFail(String seqid, int code, int reasonCode, String message);

    }

    /**
     * Maps funcId to its pending MTarget. Picasso holds a Target only weakly, so this map keeps
     * each target alive until its callback removes it; a second request with the same funcId
     * replaces the earlier entry.
     */
    private HashMap<String, Target> streamRequestMap;

    public JsNetworkAdapter(RequestProxyListener requestProxyListener) {
        this.requestProxyListener = requestProxyListener;
        (networkControl = NetworkControl.create()).registerControlListener(networkControlListener);
        streamRequestMap = new HashMap<>();
    }


    /**
     * 预请求
     */
    // 用于拦截request
    private HashSet<String> preFetchRequestCacheIdSet;

    /**
     * Keeps the caller's set rather than a copy: network.load removes each cache id it intercepts,
     * so the caller sees the set shrink and each id is intercepted at most once.
     */
    public void setPreFetchRequestCacheIdSet(
            HashSet<String> preFetchRequestCacheIdSet) {
        this.preFetchRequestCacheIdSet = preFetchRequestCacheIdSet;
    }

    @JsFuncObserver(desc = "下载流", funcName = "network.getStream")
    public CommandListener networkGetStreamListener = new CommandListener() {
        public CommandResult invoked(JSONObject jsonObject, final String funcId) {
            CommandResult wait = CommandResult.createWait();

            String url = CommandUtil.getString(jsonObject, "url");

            if (jsonObject.has("isClosedNightMode"))
                CommandUtil.getBoolean(jsonObject, "isClosedNightMode");

            MTarget target = new MTarget(funcId, url);

            // Stored before into() because Picasso may call the target back inside into() when the
            // image is already in its memory cache.
            streamRequestMap.put(funcId, target);

            Picasso.get()
                    .load(url)
                    .into(target);
            return wait;
        }
    };

    @JsFuncObserver(desc = "网络请求透传,必须return null", funcName = "network.load")
    public CommandListener networkLoadListener = new CommandListener() {
        // The response callbacks read the request tag back as funcId, so the request built here
        // must carry it. A RuntimeException while building or queuing returns an immediate
        // parameter error with its message instead of a wait.
        public CommandResult invoked(JSONObject jsonObject, String funcId) {
            CommandResult wait = CommandResult.createWait();

            try {
                Log.d("JsNetWork", "request funcId=" + funcId + " \n" + jsonObject.toString());
                ObjectRequest objectRequest = NetworkLoadHelper.getRequest(jsonObject, funcId);
                String cacheId = objectRequest.getCacheId();
                /** 预请求 */
                if (preFetchRequestCacheIdSet != null && preFetchRequestCacheIdSet.contains(cacheId)) {
                    Log.i("prefetch_", "拦截请求 url=" + objectRequest.getUrl());
                    objectRequest.setDefaultRequestStrategy(2);
                    preFetchRequestCacheIdSet.remove(cacheId);
                }

                /** 预请求 end*/
                networkControl.enqueueRequest(objectRequest);
            } catch (RuntimeException e) {
                return CommandResult.createErrorParam(e.getMessage());
            }
            return wait;
        }
    };
    public NetworkControl networkControl;

    private NetworkControlListener networkControlListener = new NetworkControlListener() {
        public void handlePreNetRequest(Request request) {
        }

        // A result object with a wrapper key is replaced by that array, so {"wrapper":[1,2]}
        // reaches the page as data [1,2]. The page is answered first; only then is the raw result
        // parsed again for caching.
        public void handleReceivedResponse(EventResponse eventResponse) {
            if (requestProxyListener == null) {
                return;
            }
            JsonObject originObject = (JsonObject) eventResponse.mRequest.getResult();
            JsonElement jsonElement = originObject.has("wrapper") ? originObject.getAsJsonArray("wrapper") : originObject;

            String funcId = (String) eventResponse.mRequest.getTag();
            CommandResult result = CommandResult.createSuccess();

            JsNetworkAdapter.this.handleRequestProxyResult(result, jsonElement, funcId);
            // 全局存取 class info的json
            if (eventResponse.mRequest.getRequestId().contains(JsNetworkAdapter.API_PART_CLASS_INFO)) {
                CourseDetailsBean courseDetailsBean = new Gson().fromJson(eventResponse.mRequest.getResult().toString(), CourseDetailsBean.class);
                VodUtils.getInstance().setCourseCache(courseDetailsBean);
                // 保存课程总数
                VodUtils.getInstance().setCoursesTotalNumber(courseDetailsBean.getArticle_list().size());
                // 保存课程名称
                VodUtils.getInstance().setCourseName(courseDetailsBean.getClassBean().getName());
                // 保存VIP/非VIP状态 通知服务
                EventBus.getDefault().post(new VipStatusEvent(courseDetailsBean.getClassBean().getIs_subscribe() == 1));
            } else if (eventResponse.mRequest.getRequestId().contains(JsNetworkAdapter.API_PART_LIVE_DETAIL)) {
                LiveDetailBean liveDetailBean = new Gson().fromJson(eventResponse.mRequest.getResult().toString(), LiveDetailBean.class);
                // 保存header图片
                if (liveDetailBean.getLive_lecture_list().size() > 0)
                    LiveUtils.getInstance().setCourseTeacherAvatar
                            (liveDetailBean.getLive_lecture_list().get(0).getAvatar());

                LiveUtils.getInstance().setShareImageSquare(liveDetailBean.getShare_image_square());
                LiveUtils.getInstance().setShareTitle(liveDetailBean.getTitle());
                LiveUtils.getInstance().setLiveIdStr(liveDetailBean.getLive_id_str());
                LiveUtils.getInstance().setLiveIdStrToShare(liveDetailBean.getLive_id_str()); // 以备分享使用
                // 保存教授名称
                StringBuffer temp = new StringBuffer();
                // Joins the lecturer names with 、 after the author text. For example, author X
                // with lecturers A and B gives X：A、B, and no lecturers gives X：. The same string
                // is stored as both teacher name and course name.
                int size = liveDetailBean.getLive_lecture_list().size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        temp.append(liveDetailBean.getLive_lecture_list().get(i).getTeacher_name());
                        if (i != size - 1)
                            temp.append("、");
                    }
                }
                LiveUtils.getInstance().setTeacherName(liveDetailBean.getAuthor_text() + "：" + temp);
                VodUtils.getInstance().setCourseName(liveDetailBean.getAuthor_text() + "：" + temp);

                // 状态值 2:已结束
                if (2 == liveDetailBean.getStatus())
                    EventBus.getDefault().post(new LiveOverPromptEvent()); // 提示直播结束Event

                // 通知更新直播MiniBar的图片，只在直播详情拿到数据的时候通知即可
                EventBus.getDefault().post(new MiniBarUpdateAvatarEvent());
            }
        }

        public void handleNetRequestError(Request request, RequestErrorInfo requestErrorInfo) {
            if (requestProxyListener == null) {
                return;
            }
            // The blocked-user toast for code 4003 appears even when the failure is not passed on
            // below.
            if (requestErrorInfo.getCode() == 4003) {//特殊处理，4003是用户看课被封
                ToastUtils.showToastWithApplicationContext(R.string.been_blocked_code);
            }
            String funcId = (String) request.getTag();
            // Only a request reporting isDone is passed to onFail; otherwise this callback sends
            // the page nothing.
            if (request.isDone()) {
                requestProxyListener.onFail(funcId, requestErrorInfo.getHttpStatusCode(),
                        requestErrorInfo.getCode(), requestErrorInfo.getMessage());
            }
        }
    };

    /**
     * Before parsing, ' becomes ´ and % becomes %25, so it's 5% turns into it´s 5%25; any ' left
     * in the final string becomes ‘. The element is parsed as a JSONArray or a JSONObject to match
     * its type. If parsing fails, the error is only logged and the result is still sent, without
     * data or seqid.
     */
    private void handleRequestProxyResult(CommandResult result, JsonElement element, String funcId) {
        DDLogger.d(TAG, "handleRequestProxyResult: " + element);
        try {
            String responseString= element.toString().replaceAll("\'", "´").replaceAll("%", "%25");
            if (element instanceof JsonArray) {

                result.getResult().put("data", new JSONArray(responseString));
            } else {
                result.getResult().put("data", new JSONObject(responseString));
            }
            result.setSeqid(funcId);
        } catch (Exception e) {
            DDLogger.e(TAG, e.toString());
        }

        String resultString = result.getResult().toString().replaceAll("\'", "‘");
        requestProxyListener.onSuccess(funcId, resultString);
    }

    public void register() {

    }

    public void unRegister() {
        // Only drops the listener; networkControl and pending image loads are left as they are.
        requestProxyListener = null;

    }

    public void cancelRequest() {
        networkControl.cancelRequest();
    }

    /**
     * 将文件转化为base64位
     *
     * @param imgPath
     * @return
     */
    private String getBitmapBase64(String imgPath) {
        byte[] bytes = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(imgPath);
            bytes = new byte[is.available()];
            is.read(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // If the file could not be opened, bytes is still null and the encoding exception is
        // caught, so an empty string is returned.
        try {
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    private class MTarget implements com.squareup.picasso.Target {
        private String seqid;
        private String url;

        public MTarget(String seqid, String url) {
            this.seqid = seqid;
            this.url = url;
        }

        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Removes the entry only if this target is still the one mapped to seqid, so a newer
            // download under the same id keeps its reference.
            if (streamRequestMap.get(seqid) == this) {
                streamRequestMap.remove(seqid);
            }
            if (requestProxyListener == null) {
                return;
            }
            if (bitmap == null) {
                requestProxyListener.onFail(seqid, 0, 1000, "下载图片失败");
                return;
            }
            try {
                CommandResult success = CommandResult.createSuccess();
                // A loaded image is answered as Base64 under data, serialized with toJson, while a
                // null bitmap reports reasonCode 1000.
                String imgBase64 = ImageUtil.bitmapToBase64(bitmap);
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("data", imgBase64);
                success.resetData(new JSONObject(jsonObject.toString()));
                success.setSeqid(seqid);

                requestProxyListener.onSuccess(seqid, success.toJson());
                return;
            } catch (Exception e) {
                Log.e("Tag", "revert base64 exceotion: " + e.toString());
            }
        }

        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            if (streamRequestMap.get(seqid) == this) {
                streamRequestMap.remove(seqid);
            }
            if (requestProxyListener == null) {
                return;
            }
            // A failed load reports reasonCode 3001 with code 0, distinct from the 1000 sent for a
            // null bitmap.
            requestProxyListener.onFail(seqid, 0, 3001, "下载图片失败");
            Log.e("Tag", "onBitmapFailed");
        }

        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Log.e("Tag", "onPrepareLoad");
        }
    }
}
