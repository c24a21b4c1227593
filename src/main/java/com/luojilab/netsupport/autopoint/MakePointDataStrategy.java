/*
 * Base strategy that turns the data attached to a target into the parameter map of a point event.
 * makeDebugPointData converts all of the data. getFieldsForConfig picks only the paths listed in a
 * PointConfig's params: it groups them by path prefix, resolves each prefix inside the JSON with
 * "/"-separated keys, maps arrays element by element, and merges every result into one JsonObject
 * that finally becomes a Map. Subclasses supply getGlobalId and override makeBusinessPointData,
 * whose base version returns an empty Triple.
 */
package com.luojilab.netsupport.autopoint;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.netsupport.autopoint.bean.PointConfig;
import com.luojilab.netsupport.autopoint.bean.PointConfigs;
import com.luojilab.netsupport.autopoint.bean.TargetInfoBean;
import com.luojilab.netsupport.autopoint.utils.JsonUtil;
import com.luojilab.netsupport.autopoint.utils.Triple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 埋点数据的创建
 */
public abstract class MakePointDataStrategy {

    public static final String TAG = "AutoPointer";
    //page_expo	页面曝光
    public static final int POINT_TYPE_PAGE_EXPO = 4;
    //click	控件点击
    public static final int POINT_TYPE_CLICK = 1;

    /**
     * Kept by reference: PointGenerator passes its single shared PointConfigs and overwrites that
     * object's fields in place, so strategies see new configs without being rebuilt.
     */
    private PointConfigs mPointConfigs;

    /**
     * 默认的字符串键key，用于数组数据的自动埋点
     */
    public static final String DEFAULT_BARE_ARRAY_KEY = "default_bare_array_key_luojilab";

    public abstract String getGlobalId(TargetInfoBean targetInfoBean);

    /**
     * The null event id and null config make PointPostAction skip sending, so only subclass
     * overrides produce real business points.
     */
    public Triple<String, PointConfig, Map<String, Object>> makeBusinessPointData(TargetInfoBean targetInfoBean) {
        return Triple.create(null, null, Maps.<String, Object>newHashMap());
    }

    /**
     * 构造一份调试数据
     */
    public Triple<String, PointConfig, Map<String, Object>> makeDebugPointData(TargetInfoBean targetInfo) {
        // Null data, or data that JsonUtil cannot turn into a JsonElement, ends up as an empty
        // object.
        JsonElement jsonElement = null;
        if (targetInfo.data != null) {
            jsonElement = JsonUtil.format2JsonElement(targetInfo.data);
        }
        if (jsonElement == null) jsonElement = new JsonObject();

        //如果是JsonArray，则用默认key包一层，使其变成JsonObject
        if (jsonElement instanceof JsonArray) {
            // A top-level array cannot become a Map, so it is wrapped: [{"t":"a"}] becomes
            // {DEFAULT_BARE_ARRAY_KEY:[{"t":"a"}]}.
            JsonObject jsonObject = new JsonObject();
            jsonObject.add(DEFAULT_BARE_ARRAY_KEY, jsonElement);
            jsonElement = jsonObject;
        }

        //得到整个JsonObject数据然后转为Map
        Map<String, Object> map = CoreUtils.json2Bean(jsonElement, new TypeToken<Map<String, Object>>() {
        });

        // If conversion yields null, an empty map is used instead, so the third element of the
        // Triple is never null.
        if (map == null) {
            map = new HashMap<>(2);
        }
        // The event id and config are left null, and PointPostAction drops any Triple with either
        // one null, so debug posting needs a subclass that fills them in.
        return Triple.create(null, null, map);
    }


    /**
     * 按配置的参数从数据{@param jsonData}中取值并转为map
     */
    public Map<String, Object> getFieldsForConfig(PointConfig config, Object jsonData) {
        List<PointConfig.ParamsBean> paramsBeans = config.getParams();
        // Returns an empty map when there are no params, no data, or data that cannot become JSON.
        if (paramsBeans == null || paramsBeans.isEmpty() || jsonData == null) {
            return new HashMap<>();
        }
        final JsonElement root = JsonUtil.format2JsonElement(jsonData);
        if (root == null) {
            return new HashMap<>();
        }

        JsonObject target = new JsonObject(); //最后转为Map<String,Object>的所有数据都会被填充于此
        // Here the params do not go through groupValidJsonParams, so a param such as
        // "default_bare_array_key_luojilab.title" is matched by stripping
        // "DEFAULT_BARE_ARRAY_KEY." to "title" inside each element.
        if (root instanceof JsonArray) { //若不是约定格式的JsonObject{key:value,...}，则作特殊处理
            String bareKey = DEFAULT_BARE_ARRAY_KEY;
            // 进行数据填充
            parseJsonArrayAndFillTarget((JsonArray) root, bareKey, paramsBeans, target);
            Map<String, Object> map = CoreUtils.json2Map(target.toString());
            if (map == null) {
                return new HashMap<>();
            }
            return map;
        }

        JsonObject jsonObject = (JsonObject) root;
        List<PointConfig.ParamsBean> jsonParams = paramsBeans; //以json/格式的key路径

        //按前缀分组，如 x.yy , x/a, x/b , z 分为 (x: x.yy), (x: x/a, x/b), ("": z)
        Map<String, List<PointConfig.ParamsBean>> map = groupValidJsonParams(jsonParams);

        for (Map.Entry<String, List<PointConfig.ParamsBean>> itemEntry : map.entrySet()) {
            JsonElement jsonElement = null;
            // An empty prefix marks top-level params, which are read directly from the root
            // object.
            if (!TextUtils.isEmpty(itemEntry.getKey())) {
                //按前缀路径查找对应的数据
                List<String> keys = Lists.newArrayList(Splitter.on("/").trimResults().omitEmptyStrings().split(itemEntry.getKey()));
                jsonElement = parseJsonElement(keys, jsonObject);
            } else {
                jsonElement = root;
            }

            // A prefix that resolves to neither an array nor an object, whether missing or a
            // primitive, adds nothing to the result.
            if (jsonElement instanceof JsonArray) {
                parseJsonArrayAndFillTarget((JsonArray) jsonElement, itemEntry.getKey(), itemEntry.getValue(), target);
            } else if (jsonElement instanceof JsonObject) {
                parseJsonElementAndFillTarget((JsonObject) jsonElement, itemEntry.getKey(), itemEntry.getValue(), target);
            }
        }

        // If converting the collected object fails and yields null, an empty map is returned
        // rather than null.
        Map<String, Object> returnmap = CoreUtils.json2Bean(target, new TypeToken<Map<String, Object>>() {
        });
        if (returnmap == null) {
            return new HashMap<>();
        }
        return returnmap;
    }

    /**
     * 数组中的每个元素按配置的参数取值，结果数组以{@param prefix}为key填入target
     */
    private void parseJsonArrayAndFillTarget(JsonArray arrayJsonElement, String prefix, List<PointConfig.ParamsBean> params, JsonObject target) {
        // Any exception, such as an element that is not a JsonObject failing the cast, abandons
        // the whole array, and nothing is written under this prefix.
        try {
            JsonArray replace = new JsonArray();
            for (int i = 0; i < arrayJsonElement.size(); i++) {
                JsonObject item = (JsonObject) arrayJsonElement.get(i);
                JsonObject itemTarget = new JsonObject();
                for (int j = 0; j < params.size(); j++) {
                    PointConfig.ParamsBean configBean = params.get(j);
                    // Removes "prefix." from the path: with prefix "list", "list.title" becomes
                    // "title", while paths that still hold a dot are skipped as deeper levels.
                    String part = configBean.getP().replaceAll("^" + prefix + "\\.", "");
                    if (!part.contains(".")) {//只处理当前层级的属性
                        // The stripped name is used both as the lookup path and as the output
                        // name, unless an alias is set.
                        parseJsonElementAndFillTarget(item, part, part, configBean.getAlias(), itemTarget);
                    }
                }
                replace.add(itemTarget);
            }

            // Replaces any earlier value under the same prefix, so the last group written for a
            // prefix wins.
            target.remove(prefix);
            target.add(prefix, replace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //已知对象的类型的匹配
    private void parseJsonElementAndFillTarget(JsonObject jsonObject, String key, String origin, String alias, JsonObject target) {
        // The key is split on "/": "a/c/d" gives [a, c, d], while an empty or all-slash key gives
        // no keys and writes nothing.
        List<String> keys = Lists.newArrayList(Splitter.on("/").trimResults().omitEmptyStrings().split(key));

        if (keys.isEmpty()) {
            return;
        }

        JsonElement jsonElement = parseJsonElement(keys, jsonObject);

        // Missing paths are skipped, so the output holds only params that are actually present in
        // the data.
        if (jsonElement == null) {
            return;
        }

        // The output key is the original path unless an alias is set: p "a/c/d" with alias "d1" is
        // stored as d1, otherwise as "a/c/d".
        String paramName = origin;
        if (!TextUtils.isEmpty(alias)) {
            paramName = alias;
        }

        target.remove(paramName);
        target.add(paramName, jsonElement);
    }

    private void parseJsonElementAndFillTarget(JsonObject jsonObject, String prefix, List<PointConfig.ParamsBean> params, JsonObject target) {
        for (PointConfig.ParamsBean configBean : params) {
            String paramKey = configBean.getP();
            // Removes the prefix so the lookup starts inside the already resolved object: prefix
            // "a/c" with p "a/c/d" gives "/d", which the splitter reduces to [d].
            String part = paramKey.replaceAll("^" + prefix, "");
            parseJsonElementAndFillTarget(jsonObject, part, paramKey, configBean.getAlias(), target);
        }
    }


    /**
     * 按p的前缀分组，过滤以/开始、以/或.结尾的p
     */
    private Map<String, List<PointConfig.ParamsBean>> groupValidJsonParams(List<PointConfig.ParamsBean> paramsBeans) {
        // Example grouping: "a.b" goes to "a", "a/c/d" goes to "a/c" and "e" goes to ""; paths
        // with two or more dots, such as "a.b.c", are dropped.
        HashMap<String, List<PointConfig.ParamsBean>> map = new HashMap<>();
        PointConfig.ParamsBean configBean;
        for (PointConfig.ParamsBean bean : paramsBeans) {
            configBean = bean;
            String p = configBean.getP(); //正常为 x.y , x/z
            // Params whose p is null or empty are left out without notice.
            if (!TextUtils.isEmpty(p)) {
                if (p.startsWith("/") || p.endsWith("/") || p.endsWith(".")) {
                    continue; //过滤格式不正常的数据key抛弃
                } else {
                    String prefixKey = "";
                    // The shortened p is written back into the config bean, so the shared
                    // PointConfig itself changes, and later calls see the stripped value.
                    p = p.replaceAll("^" + DEFAULT_BARE_ARRAY_KEY, "");//去掉默认的数组key前缀
                    configBean.setP(p);

                    int firstIndex = p.indexOf(".");
                    int lastIndex = p.lastIndexOf(".");
                    if (firstIndex != lastIndex) {//含有多个.也不进行处理，为格式错误的数据 -- 2层以上的
                        continue;
                    } else {
                        if (firstIndex == 0) {
                            //p的第一个字符是. 属于1层
                        } else if (firstIndex > 0) {
                            prefixKey = p.substring(0, firstIndex); //从0到第一个. x.y
                        } else {
                            firstIndex = p.lastIndexOf("/");
                            if (firstIndex < 0) { //没有/，属于第1层级
                                //如 y
                            } else if (firstIndex > 0) {
                                prefixKey = p.substring(0, firstIndex); //从0到最后一个/ x/y
                            } else {
                                // Reached when stripping the bare-array key leaves a leading
                                // slash, as when "DEFAULT_BARE_ARRAY_KEY/ab" becomes "/ab".
                                continue;//首次出现位置为/,不处理 /ab之类的
                            }
                        }
                    }

                    List<PointConfig.ParamsBean> list = map.get(prefixKey);
                    if (list == null) {
                        list = new ArrayList<>();
                        map.put(prefixKey, list);
                    }
                    list.add(configBean);
                }
            }
        }

        return map;
    }

    //获取对应的jsonElement
    private JsonElement parseJsonElement(List<String> keys, JsonObject jsonObject) {
        // Walks all keys but the last through nested objects: for [a, c, d] it follows root.a.c
        // and returns its d member, and any missing or non-object step gives null.
        if (keys.isEmpty()) return jsonObject;
        //使用配置的key查找对应的数据
        JsonElement element;
        int lastIndex = keys.size() - 1;
        JsonObject currentObject = jsonObject;
        for (int i = 0; i < lastIndex; i++) {
            element = currentObject.get(keys.get(i));
            if (element == null) {/*若此级数据对象不存在，则认为是一个类型冲突情况*/
                return null;
            }
            if (element instanceof JsonObject) {
                currentObject = (JsonObject) element;
            } else {
                return null;
            }
        }

        return currentObject.get(keys.get(lastIndex));

    }

    /**
     * A null config throws here, so getPointConfigs never returns null.
     */
    public MakePointDataStrategy(PointConfigs configs) {
        Preconditions.checkNotNull(configs);
        mPointConfigs = configs;
    }

    public PointConfigs getPointConfigs() {
        return mPointConfigs;
    }
}
