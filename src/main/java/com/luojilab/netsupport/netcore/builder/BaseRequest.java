package com.luojilab.netsupport.netcore.builder;

import com.google.common.base.Strings;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.luojilab.baselibrary.retrofit.ApiServiceFactory;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.netsupport.netcore.datasource.DALService;
import com.luojilab.netsupport.netcore.datasource.base.MemoryStorage;
import com.luojilab.netsupport.netcore.datasource.retrofit.NetCoreApiService;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.datasource.retrofit.StatusCode;
import com.luojilab.netsupport.netcore.domain.CustomRequestResponder;
import com.luojilab.netsupport.netcore.domain.CustomResponseCallback;
import com.luojilab.netsupport.netcore.domain.DataFrom;
import com.luojilab.netsupport.netcore.domain.RequestManager;
import com.luojilab.netsupport.netcore.domain.RequestRespondable;
import com.luojilab.netsupport.netcore.domain.ResponseListener;
import com.luojilab.netsupport.netcore.domain.eventbus.EventPreNetRequest;
import com.luojilab.netsupport.netcore.domain.eventbus.EventRequestCanceled;
import com.luojilab.netsupport.netcore.domain.eventbus.EventRequestError;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.parser.DataParser;
import com.luojilab.netsupport.netcore.domain.parser.ParserResult;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.init.NetCoreInitializer;
import com.luojilab.netsupport.netcore.init.RequestBodyGenerator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * A request as the builders fill it in. It makes its Retrofit call, runs the caching strategy
 * chosen by its strategy numbers, parses the answer with its data parser and hands every outcome
 * to its custom callback, the global responder and the custom responder registered for it.
 * <p>
 * httpMethod: 0 POST, 1 GET, 2 PUT, 3 DELETE. contentType: 0 JSON body, 1 form fields.
 * Strategies: 0 only net, 1 cache then net, 2 cache else net, 3 net else cache, 4 only cache.
 */
public abstract class BaseRequest<T> extends Request<T> {
    public static final int METHOD_POST = 0;
    public static final int METHOD_GET = 1;
    public static final int METHOD_PUT = 2;
    public static final int METHOD_DELETE = 3;

    public static final int CONTENT_TYPE_JSON = 0;
    public static final int CONTENT_TYPE_FORM = 1;

    public static final int STRATEGY_ONLY_NET = 0;
    public static final int STRATEGY_CACHE_THEN_NET = 1;
    public static final int STRATEGY_CACHE_ELSE_NET = 2;
    public static final int STRATEGY_NET_ELSE_CACHE = 3;
    public static final int STRATEGY_ONLY_CACHE = 4;

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    protected final Class mDataClass;
    protected String mUrl;
    protected boolean mCache;
    protected long mRespExpire;
    protected int mHttpMethod;
    protected int mContentType;
    protected List<String> mObjectParseKeys = new ArrayList<>();
    protected int mDefaultRequestStrategy;
    protected int mExpireRequestStrategy = -1;
    protected LinkedHashMap<String, Object> mBodyParameters = new LinkedHashMap<>();
    protected LinkedHashMap<String, Object> mQueryParameters = new LinkedHashMap<>();
    protected OkHttpClient mOkHttpClient;
    protected DataParser mDataParser;
    protected RequestBodyGenerator mRequestBodyGenerator;
    protected String mTypeSuffix = "";

    private Call<JsonElement> mCall;
    private boolean mCancelDelivered;

    protected BaseRequest(Class dataClass) {
        mDataClass = dataClass;
    }

    // -- setters used by AbsRequestBuilder --

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setCache(boolean cache) {
        mCache = cache;
    }

    public void setRespExpire(long respExpire) {
        mRespExpire = respExpire;
    }

    public void setHttpMethod(int httpMethod) {
        mHttpMethod = httpMethod;
    }

    public void setContentType(int contentType) {
        mContentType = contentType;
    }

    public void setObjectParseKeys(List<String> keys) {
        mObjectParseKeys = keys == null ? new ArrayList<String>() : new ArrayList<>(keys);
    }

    public void setDefaultRequestStrategy(int strategy) {
        mDefaultRequestStrategy = strategy;
    }

    public void setExpireRequestStrategy(int expireStrategy) {
        mExpireRequestStrategy = expireStrategy;
    }

    public void setBodyParameters(LinkedHashMap<String, Object> bodyParameters) {
        mBodyParameters = bodyParameters == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<>(bodyParameters);
    }

    public void setQueryParameters(LinkedHashMap<String, Object> queryParameters) {
        mQueryParameters = queryParameters == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<>(queryParameters);
    }

    public void setOKHttpClient(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    public void setDataParser(DataParser dataParser) {
        mDataParser = dataParser;
    }

    public void setRequestBodyGenerator(RequestBodyGenerator requestBodyGenerator) {
        mRequestBodyGenerator = requestBodyGenerator;
    }

    public void setTypeSuffix(String typeSuffix) {
        mTypeSuffix = Strings.nullToEmpty(typeSuffix);
    }

    // -- getters --

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String getRequestUrl() {
        return mUrl;
    }

    public Class getDataClass() {
        return mDataClass;
    }

    public String getTypeSuffix() {
        return mTypeSuffix;
    }

    public boolean isCache() {
        return mCache;
    }

    public int getHttpMethod() {
        return mHttpMethod;
    }

    public int getContentType() {
        return mContentType;
    }

    public int getDefaultRequestStrategy() {
        return mDefaultRequestStrategy;
    }

    public LinkedHashMap<String, Object> getBodyParameters() {
        return mBodyParameters;
    }

    public LinkedHashMap<String, Object> getQueryParameters() {
        return mQueryParameters;
    }

    @Override
    public String getFlatParameters() {
        return CoreUtils.flatMapKVAsAddOrder(mQueryParameters) + CoreUtils.flatMapKVAsAddOrder(mBodyParameters);
    }

    @Override
    public synchronized Call<JsonElement> getCall() {
        if (mCall == null) {
            mCall = makeCall();
        }
        return mCall;
    }

    // -- running --

    @Override
    public void perform() {
        setDone(false);
        int strategy = mDefaultRequestStrategy;
        // Cached data that is there but out of date switches to the expire strategy, when one is set.
        if (mExpireRequestStrategy != -1 && isCachedDataExpired()) {
            strategy = mExpireRequestStrategy;
        }
        try {
            runStrategy(strategy, getCall(), new RequestResponseListener());
        } catch (RuntimeException e) {
            // A call that can't be made (bad URL, parameters the body can't hold) fails the request.
            deliverError(RequestErrorInfo.create(Strings.nullToEmpty(mUrl), 0, StatusCode.NET_ERROR, String.valueOf(e.getMessage())), true);
        }
    }

    /**
     * Builds and runs the strategy numbered {@code strategy} over {@code call}.
     */
    protected abstract void runStrategy(int strategy, Call<JsonElement> call, ResponseListener<T> listener);

    /**
     * Turns the parsed content into the result type.
     */
    protected abstract T convertContent(JsonElement content);

    /**
     * Keeps a successful network result for the caching strategies.
     */
    protected abstract void saveToCache(JsonElement content, T result);

    /**
     * Whether the cache holds data for this request that is past its expiry.
     */
    protected abstract boolean isCachedDataExpired();

    protected MemoryStorage getMemoryStorage() {
        return DALService.getMemoryStorage();
    }

    private Call<JsonElement> makeCall() {
        NetCoreApiService service = ApiServiceFactory.getApiService(mOkHttpClient, NetCoreApiService.class);
        Map<String, String> query = toStringMap(mQueryParameters);
        switch (mHttpMethod) {
            case METHOD_GET:
                // A GET has no body: its parameters travel in the query after the query values.
                query.putAll(toStringMap(mBodyParameters));
                return service.get(mUrl, query);
            case METHOD_PUT:
                return service.put(mUrl, query, makeRequestBody());
            case METHOD_DELETE:
                return service.delete(mUrl, query, makeRequestBody());
            case METHOD_POST:
            default:
                return service.post(mUrl, query, makeRequestBody());
        }
    }

    private RequestBody makeRequestBody() {
        JsonObject body = new JsonObject();
        for (Map.Entry<String, Object> entry : mBodyParameters.entrySet()) {
            body.add(entry.getKey(), toJsonElement(entry.getValue()));
        }
        RequestBodyGenerator generator = mRequestBodyGenerator != null
                ? mRequestBodyGenerator : NetCoreInitializer.getInstance().getDefaultRequestBodyGenerator();
        if (generator != null) {
            JsonObject generated = generator.generateRequestBody(mHttpMethod, mUrl, body);
            if (generated != null) {
                body = generated;
            }
        }

        if (mContentType == CONTENT_TYPE_FORM) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                form.add(entry.getKey(), jsonToText(entry.getValue()));
            }
            return form.build();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, body.toString());
    }

    private static JsonElement toJsonElement(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        return CoreUtils.getGson().toJsonTree(value);
    }

    private static String jsonToText(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return element.toString();
    }

    private static Map<String, String> toStringMap(Map<String, Object> values) {
        Map<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            result.put(entry.getKey(), value == null || value instanceof JsonElement ? jsonToText((JsonElement) value) : String.valueOf(value));
        }
        return result;
    }

    // -- answers --

    private JsonElement applyParseKeys(JsonElement content) {
        JsonElement current = content;
        for (String key : mObjectParseKeys) {
            if (current == null || !current.isJsonObject() || !current.getAsJsonObject().has(key)) {
                return JsonNull.INSTANCE;
            }
            current = current.getAsJsonObject().get(key);
        }
        return current;
    }

    private void handleNetResponse(JsonElement data, boolean isLast) {
        String url = Strings.nullToEmpty(mUrl);
        DataParser parser = mDataParser != null ? mDataParser : NetCoreInitializer.getInstance().getDefaultDataParser();
        ParserResult parserResult = ParserResult.create(JsonNull.INSTANCE, false, StatusCode.NET_DATA_ERROR, null);
        boolean parsed;
        try {
            parsed = parser.apply(data, parserResult);
        } catch (RuntimeException e) {
            parsed = false;
        }
        if (!parsed) {
            deliverError(RequestErrorInfo.create(url, 200, StatusCode.NET_DATA_ERROR, "数据解析失败"), isLast);
            return;
        }
        if (!parserResult.isServerSuccess()) {
            deliverError(RequestErrorInfo.create(url, 200, parserResult.getRespCode(), parserResult.getErrorMsg()), isLast);
            return;
        }

        JsonElement content = applyParseKeys(parserResult.getRespContent());
        T result;
        try {
            result = convertContent(content);
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            deliverError(RequestErrorInfo.create(url, 200, StatusCode.NET_DATA_ERROR, "数据解析失败"), isLast);
            return;
        }
        setResult(result);
        if (mCache) {
            saveToCache(content, result);
        }
        deliverResponse(DataFrom.NET, isLast);
    }

    private void deliverPreNetRequest() {
        CustomResponseCallback callback = getCustomResponseCallback();
        if (callback != null) {
            callback.preNetRequest(this);
        }
        EventPreNetRequest event = new EventPreNetRequest(this);
        for (RequestRespondable responder : responders()) {
            responder.onPreNetRequest(event);
        }
    }

    private void deliverResponse(DataFrom dataFrom, boolean isLast) {
        if (isLast) {
            setDone(true);
        }
        CustomResponseCallback callback = getCustomResponseCallback();
        if (callback != null) {
            callback.onDataResponse(this, dataFrom);
        }
        EventResponse event = new EventResponse(this, dataFrom);
        for (RequestRespondable responder : responders()) {
            responder.onReceiveResponse(event);
        }
    }

    private void deliverError(RequestErrorInfo errorInfo, boolean isLast) {
        if (isCanceled()) {
            deliverCanceled();
            return;
        }
        if (isLast) {
            setDone(true);
        }
        CustomResponseCallback callback = getCustomResponseCallback();
        if (callback != null) {
            callback.onNetError(this, errorInfo);
        }
        EventRequestError event = new EventRequestError(this, errorInfo);
        for (RequestRespondable responder : responders()) {
            responder.onRequestError(event);
        }
    }

    private synchronized boolean markCancelDelivered() {
        if (mCancelDelivered) {
            return false;
        }
        mCancelDelivered = true;
        return true;
    }

    private void deliverCanceled() {
        // A strategy may report a canceled call more than once (the error, then its fallback).
        if (!markCancelDelivered()) {
            return;
        }
        setDone(true);
        CustomResponseCallback callback = getCustomResponseCallback();
        if (callback != null) {
            callback.onNetCanceled(this);
        }
        EventRequestCanceled event = new EventRequestCanceled(this);
        for (RequestRespondable responder : responders()) {
            responder.onRequestCanceled(event);
        }
    }

    private List<RequestRespondable> responders() {
        List<RequestRespondable> responders = new ArrayList<>(2);
        RequestRespondable global = NetCoreInitializer.getInstance().getGlobalRequestResponder();
        if (global != null) {
            responders.add(global);
        }
        CustomRequestResponder custom = RequestManager.getInstance().getCustomRequestResponder();
        if (custom.hasCustomResponder(this)) {
            responders.add(custom);
        }
        return responders;
    }

    /**
     * Receives what the strategy finds and turns it into the request's answers.
     */
    private class RequestResponseListener implements ResponseListener<T> {

        @Override
        public void preNetRequest() {
            deliverPreNetRequest();
        }

        @Override
        public void onCacheResponse(T data, boolean isLast) {
            setResult(data);
            deliverResponse(DataFrom.CACHE, isLast);
        }

        @Override
        public void onNetResponse(JsonElement data, boolean isLast) {
            if (isCanceled()) {
                deliverCanceled();
                return;
            }
            handleNetResponse(data, isLast);
        }

        @Override
        public void onRequestCanceled(boolean isLast) {
            deliverCanceled();
        }

        @Override
        public void onRequestError(RequestErrorInfo error, boolean isLast) {
            deliverError(error, isLast);
        }
    }
}
