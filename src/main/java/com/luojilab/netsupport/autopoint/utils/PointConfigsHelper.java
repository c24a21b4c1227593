package com.luojilab.netsupport.autopoint.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luojilab.baselibrary.callback.DDNetResponseStructureAdapter;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.netsupport.autopoint.AutoPointer;
import com.luojilab.netsupport.autopoint.MakePointDataStrategy;
import com.luojilab.netsupport.autopoint.PointGenerator;
import com.luojilab.netsupport.autopoint.PointerExecutor;
import com.luojilab.netsupport.autopoint.bean.PointConfig;
import com.luojilab.netsupport.autopoint.bean.PointConfigs;
import com.luojilab.netsupport.autopoint.library.init.AutoPointerInitializer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Point configs: pulled from the dacfg URL, kept in a local file and read from it at start.
 * The payload (after the init's response adapter) is {"version": "...", "list": [PointConfig...]};
 * type 1 goes to the click configs, 4 to the page-exposure configs, others to the view-exposure
 * configs, each keyed by ctr_id.
 */
public class PointConfigsHelper {

    private static final String TAG = AutoPointer.TAG;
    private static final String CONFIG_FILE = "auto_point_configs.json";

    private static volatile PointConfigsHelper sInstance;

    public static PointConfigsHelper getInstance() {
        if (sInstance == null) {
            synchronized (PointConfigsHelper.class) {
                if (sInstance == null) {
                    sInstance = new PointConfigsHelper();
                }
            }
        }
        return sInstance;
    }

    private PointConfigsHelper() {
    }

    /**
     * The configs of the last pull; empty configs when none was stored or the file is unreadable.
     */
    public PointConfigs readConfigFile() {
        File file = configFile();
        if (file == null || !file.isFile()) {
            return new PointConfigs();
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            String text = source.readString(StandardCharsets.UTF_8);
            return parse(JsonParser.parseString(text));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return new PointConfigs();
        }
    }

    /**
     * Fetches the configs on the point thread, stores them and hands them to PointGenerator.
     */
    public void pullPointConfig() {
        PointerExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                pullNow();
            }
        });
    }

    private void pullNow() {
        AutoPointerInitializer init = AutoPointerInitializer.getInstance();
        String url = init.getPullConfigUrl();
        OkHttpClient client = init.getOkHttpClient();
        if (url == null || client == null) {
            return;
        }
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Log.d(TAG, "拉取埋点配置失败: " + response.code());
                return;
            }
            JsonElement element = JsonParser.parseString(response.body().string());
            DDNetResponseStructureAdapter adapter = init.getNetResponseStructureAdapter();
            if (adapter != null) {
                element = adapter.adapt(element);
            }
            if (!(element instanceof JsonObject)) {
                return;
            }
            PointConfigs configs = parse(element);
            save(element.toString());
            PointGenerator.getInstance().syncPointConfigs(configs);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private PointConfigs parse(JsonElement element) {
        PointConfigs configs = new PointConfigs();
        if (!(element instanceof JsonObject)) {
            return configs;
        }
        JsonObject root = (JsonObject) element;
        if (root.has("version") && !root.get("version").isJsonNull()) {
            configs.PointConfigsVersion = root.get("version").getAsString();
        }
        JsonElement list = root.get("list");
        if (!(list instanceof JsonArray)) {
            return configs;
        }
        for (JsonElement item : (JsonArray) list) {
            PointConfig config = CoreUtils.json2Bean(item, PointConfig.class);
            if (config == null || config.getCtr_id() == null) {
                continue;
            }
            switch (config.getType()) {
                case MakePointDataStrategy.POINT_TYPE_CLICK:
                    configs.pointConfigs.put(config.getCtr_id(), config);
                    break;
                case MakePointDataStrategy.POINT_TYPE_PAGE_EXPO:
                    configs.pageExpoPointConfigs.put(config.getCtr_id(), config);
                    break;
                default:
                    configs.viewExpoPointConfigs.put(config.getCtr_id(), config);
                    break;
            }
        }
        return configs;
    }

    private void save(String text) {
        File file = configFile();
        if (file == null) {
            return;
        }
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeUtf8(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File configFile() {
        Context context = AutoPointerInitializer.getInstance().getAppContext();
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), CONFIG_FILE);
    }
}
