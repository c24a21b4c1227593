package com.luojilab.baselibrary.retrofit;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.luojilab.baselibrary.utils.CoreUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per OkHttpClient, all on the default base URL. Services call full URLs through
 * {@code @Url}, so the base URL only has to be a valid one.
 */
public class RetrofitManager {
    private static final String FALLBACK_BASE_URL = "http://localhost/";

    private static volatile String sDefaultBaseUrl = FALLBACK_BASE_URL;
    private static final Map<OkHttpClient, Retrofit> sRetrofits = new ConcurrentHashMap<>();

    private RetrofitManager() {
    }

    public static void setDefaultBaseUrl(String baseUrl) {
        Preconditions.checkNotNull(baseUrl);
        sDefaultBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        sRetrofits.clear();
    }

    public static String getDefaultBaseUrl() {
        return sDefaultBaseUrl;
    }

    public static Retrofit getRetrofit(OkHttpClient client) {
        Preconditions.checkNotNull(client);
        Retrofit retrofit = sRetrofits.get(client);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(sDefaultBaseUrl)
                    .client(client)
                    .addConverterFactory(new PlainBodyConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(CoreUtils.getGson()))
                    .build();
            sRetrofits.put(client, retrofit);
        }
        return retrofit;
    }

    /**
     * Reads String answers as their text, and JsonElement answers leniently, an empty body being
     * JSON null. Other types go on to Gson.
     */
    static class PlainBodyConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type == String.class) {
                return new Converter<ResponseBody, String>() {
                    @Override
                    public String convert(ResponseBody value) throws IOException {
                        return value.string();
                    }
                };
            }
            if (type == JsonElement.class) {
                return new Converter<ResponseBody, JsonElement>() {
                    @Override
                    public JsonElement convert(ResponseBody value) throws IOException {
                        String text = value.string();
                        if (text.trim().isEmpty()) {
                            return JsonNull.INSTANCE;
                        }
                        return JsonParser.parseString(text);
                    }
                };
            }
            return null;
        }
    }
}
