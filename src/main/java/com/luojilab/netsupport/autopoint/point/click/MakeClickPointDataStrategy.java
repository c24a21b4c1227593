/*
 * Builds the event payload for a view click. The view's global id is its resource id name plus an
 * optional suffix tag, and it keys the PointConfigs lookup. Business data passes only when that id
 * is non-empty and has a config; the base triple from the superclass is then filled with
 * config-derived fields, click-position fields, the event id and the config. Debug data skips the
 * config lookup and uses the global id itself as the event name.
 */
package com.luojilab.netsupport.autopoint.point.click;

import android.text.TextUtils;

import com.example.ddauto_pointer.R;
import com.google.common.base.Preconditions;
import com.luojilab.baselibrary.utils.DDLogger;
import com.luojilab.baselibrary.utils.ResourceHelper;
import com.luojilab.netsupport.autopoint.MakePointDataStrategy;
import com.luojilab.netsupport.autopoint.bean.PointConfig;
import com.luojilab.netsupport.autopoint.bean.PointConfigs;
import com.luojilab.netsupport.autopoint.bean.TargetInfoBean;
import com.luojilab.netsupport.autopoint.bean.ViewClickTargetInfoBean;
import com.luojilab.netsupport.autopoint.utils.Triple;

import java.util.Map;

/**
 *
 * 生成控件点击事件埋点数据
 */
public class MakeClickPointDataStrategy extends MakePointDataStrategy {
    public MakeClickPointDataStrategy(PointConfigs pointConfigs) {
        super(pointConfigs);
    }

    @Override
    public String getGlobalId(TargetInfoBean targetInfoBean) {
        ViewClickTargetInfoBean bean = (ViewClickTargetInfoBean) targetInfoBean;
        // For example, id name "btn_buy" with suffix tag 3 gives "btn_buy3", so views that share a
        // resource id can map to different configs.
        String globalIdName = ResourceHelper.getGlobalIdName(bean.targetView);
        Object suffixId = bean.targetView.getTag(R.id.id_auto_point_id_suffix);
        if (suffixId != null) {
            globalIdName += suffixId.toString();
        }
        return globalIdName;
    }

    @Override
    public Triple<String, PointConfig, Map<String, Object>> makeBusinessPointData(TargetInfoBean targetInfoBean) {
        ViewClickTargetInfoBean bean = (ViewClickTargetInfoBean) targetInfoBean;
        String globalIdName = getGlobalId(bean);
        DDLogger.d("AutoPointer", String.format("global id name=%s for view click", globalIdName));
        if (TextUtils.isEmpty(globalIdName)) {
            return null;
        }
        // Each check returns null so that no event is sent when the id is blank, the config set is
        // empty, or this id has no entry.
        if (getPointConfigs().pointConfigs.isEmpty()) {
            DDLogger.e("AutoPointer", "没有埋点配置信息...");
            return null;
        }
        if (getPointConfigs().pointConfigs.get(globalIdName) == null) {
            DDLogger.e("AutoPointer", String.format("id 为%s的控件没有对应的埋点配置...", globalIdName));
            return null;
        }

        Triple<String, PointConfig, Map<String, Object>> baseInfo = super.makeBusinessPointData(bean);
        if (baseInfo == null) {
            return null;
        }
        Map<String, Object> busInfoFields = baseInfo.third;
        PointConfig pointConfig = getPointConfigs().pointConfigs.get(globalIdName);
        // Reads the fields the config asks for out of the data object found for the clicked view,
        // which may be null.
        Map<String, Object> valueFieldsMap = getFieldsForConfig(pointConfig, bean.data);
        busInfoFields.putAll(valueFieldsMap);

        //添加业务额外基础数据
        appendBaseCtrInfo(globalIdName, bean, busInfoFields);
        baseInfo.first = pointConfig.getEvent_id();
        baseInfo.second = pointConfig;
        return baseInfo;
    }

    @Override
    public Triple<String, PointConfig, Map<String, Object>> makeDebugPointData(TargetInfoBean targetInfoBean) {
        ViewClickTargetInfoBean bean = (ViewClickTargetInfoBean) targetInfoBean;
        String globalIdName = getGlobalId(bean);
        DDLogger.d("AutoPointer", String.format("global id name=%s", globalIdName));
        if (TextUtils.isEmpty(globalIdName)) {
            return null;
        }
        Triple<String, PointConfig, Map<String, Object>> baseInfo = super.makeDebugPointData(bean);
        if (baseInfo == null) {
            return null;
        }
        baseInfo.first = globalIdName;
        // A fresh config with type 1 stands in, since debug events need no configured entry for
        // this id.
        PointConfig pointConfig = new PointConfig();
        pointConfig.setType(1);
        baseInfo.second = pointConfig;
        return baseInfo;
    }

    private void appendBaseCtrInfo(String globalIdName, ViewClickTargetInfoBean bean, Map<String,Object> fieldsMap) {
        Preconditions.checkNotNull(bean);
        Preconditions.checkNotNull(fieldsMap);
        Preconditions.checkNotNull(globalIdName);
        Map<String,Object> ctrInfo = fieldsMap;
        ctrInfo.put("log_ctr_pos", bean.position);
        ctrInfo.put("log_ctr_id", globalIdName);
        // The logname tag must hold a String, or the cast throws; an empty or missing tag adds no
        // log_name key.
        String logName = (String) bean.targetView.getTag(R.id.id_auto_point_logname);
        if (!TextUtils.isEmpty(logName)) {
            ctrInfo.put("log_name", logName);
        }
    }
}
