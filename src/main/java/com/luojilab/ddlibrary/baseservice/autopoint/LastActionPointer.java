/*
 * Keeps recent tracking events that match configured rules, one per page, and posts them together
 * with a trigger event when a trigger name arrives. Instances are shared per tag through
 * getInstance. initData must run before recordPointer or uploadRecordData, since it creates the
 * cache and the NetworkControl those methods use. recordPointer filters keys by the contain
 * substrings, the white list and the black list. uploadRecordData walks the cache from the newest
 * entry and sends the group name, the trigger and the page map in one POST.
 */
package com.luojilab.ddlibrary.baseservice.autopoint;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.ddlibrary.utils.RequestHeaderUtil;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.network.NetworkControl;
import com.luojilab.utils.data.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 寻找最后关键动作
 */
public class LastActionPointer {

    /**
     * Keyed by page uuid, so a later matching pointer from the same page replaces the earlier one
     * and moves to the front.
     */
    private AutoPointerLRU<String, Map<String, Object>> pointerLRU;
    private HashSet<String> whiteListSet = new HashSet<>();
    private HashSet<String> blackListSet = new HashSet<>();
    private HashSet<String> triggerListSet = new HashSet<>();
    private List<String> contain = new ArrayList<>();
    private String actionName;
    private int maxSize = 100;
    private NetworkControl mNetworkControl;
    public static final String LAST_ACTION_API = "resemblance/forward/data_last_action";
    public static HashMap<String, LastActionPointer> instanceMap = new HashMap<>();


    /**
     * Returns the same instance for the same tag, while a new tag gets a fresh instance that is
     * not yet initialized.
     */
    public static LastActionPointer getInstance(String tag) {

        LastActionPointer instance = instanceMap.get(tag);
        if (instance == null) {
            synchronized (LastActionPointer.class) {
                instance = new LastActionPointer();
                instanceMap.put(tag, instance);
            }
        }
        return instance;
    }

    public void initData(LastActionConfigEntity data) {
        mNetworkControl = NetworkControl.create();
        actionName = data.action_name;
        whiteListSet.clear();
        whiteListSet.addAll(data.white_list);
        blackListSet.clear();
        blackListSet.addAll(data.black_list);
        triggerListSet.clear();
        triggerListSet.addAll(data.trigger_list);
        contain.clear();
        contain.addAll(data.contain);
        // max_remain sets both the cache capacity and the upload walk limit. A new cache is made
        // on each call, which drops earlier records.
        maxSize = data.max_remain;
        pointerLRU = new AutoPointerLRU<>(maxSize);

    }

    /**
     * 记录命中包含规则或白名单且不在黑名单中的埋点
     */
    public boolean recordPointer(String pageUuid, String key, Map<String, Object> pointer) {
        // Example: with contain set to ["click"], key home_click matches and is stored unless it
        // is black-listed. Key home is stored only if it is white-listed and not black-listed.
        boolean contained = false;
        if (!CollectionUtil.isEmpty(contain)) {
            for (int i = 0; i < contain.size(); i++) {
                contained = key.contains(contain.get(i));
                if (contained) break;
            }
        }
        //白名单
        if (!contained ? whiteListSet.contains(key) : contained) {
            //黑名单
            if (blackListSet.contains(key)) {
                return false;
            }
        } else {
            return false;
        }
        pointerLRU.put(pageUuid, pointer);
        return true;
    }

    public void uploadRecordData(String eventName, Map<String, Object> triggerEvent) {
        if (!triggerListSet.contains(eventName)) return;
        // Adds the common log headers into the caller's map, so the map passed in is changed.
        triggerEvent.putAll(RequestHeaderUtil.makeDDLogCommonHeaders(BaseApplication.getAppContext()));
        AutoPointerLRU.LinkedNode node = pointerLRU.getHead();
        List<AutoPointerLRU.LinkedNode> cacheList = new ArrayList<>();
        JsonObject body = new JsonObject();
        body.addProperty("group", actionName);
        // The map is passed through Gson twice to turn it into a JsonObject that can be nested in
        // the body.
        body.add("trigger", new Gson().fromJson(new Gson().toJson(triggerEvent), JsonObject.class));
        //上报数据
        Map<String, Object> pageMap = new HashMap<>();
        // Walks from head, newest first, taking at most maxSize nodes into pageMap keyed by page
        // uuid.
        while (cacheList.size() < maxSize) {
            if (node.next == null) {
                break;
            } else {
                cacheList.add(node.next);
                pageMap.put((String) node.next.key, node.next.value);
                node = node.next;
            }
        }
        body.add("value", new Gson().fromJson(new Gson().toJson(pageMap), JsonObject.class));
        // The whole body is sent as a single form parameter named data.
        Request request = DataRequestBuilder.asObjectRequest(LAST_ACTION_API).dataClass(JsonObject.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .contentType(BaseRequest.CONTENT_TYPE_FORM)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .requestId(LAST_ACTION_API)
                .parameter("data", body)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .build();
        mNetworkControl.enqueueRequest(request);
    }
}
