/*
 * Builds the event payload for page exposure points. The global id comes from the page class, and
 * a point is made only when pageExpoPointConfigs has an entry for that id. The superclass supplies
 * the base map, to which are added config-selected fields from the stored exposure data, the stay
 * duration and the id as log_ctr_id. The debug variant keeps the superclass data but labels it
 * with the id and a fresh config of type 4.
 */
package com.luojilab.netsupport.autopoint.point.expo.page;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.luojilab.baselibrary.utils.DDLogger;
import com.luojilab.netsupport.autopoint.MakePointDataStrategy;
import com.luojilab.netsupport.autopoint.bean.PageExpoTargetInfoBean;
import com.luojilab.netsupport.autopoint.bean.PointConfig;
import com.luojilab.netsupport.autopoint.bean.PointConfigs;
import com.luojilab.netsupport.autopoint.bean.TargetInfoBean;
import com.luojilab.netsupport.autopoint.utils.PageExpoUtil;
import com.luojilab.netsupport.autopoint.utils.Triple;

import java.util.Map;

public class MakePageExpoPointDataStrategy extends MakePointDataStrategy {

    public MakePageExpoPointDataStrategy(PointConfigs pointConfigs) {
        super(pointConfigs);
    }

    @Override
    public String getGlobalId(TargetInfoBean targetInfoBean) {
        // Casts without checking, so callers must pass a PageExpoTargetInfoBean.
        PageExpoTargetInfoBean pageExpoTargetInfoBean = (PageExpoTargetInfoBean) targetInfoBean;
        return PageExpoUtil.getPageGlobalId(pageExpoTargetInfoBean.pageClass);
    }

    @Override
    public Triple<String, PointConfig, Map<String, Object>> makeBusinessPointData(TargetInfoBean targetInfoBean) {
        PageExpoTargetInfoBean pageExpoTargetInfoBean = (PageExpoTargetInfoBean) targetInfoBean;

        String pageExpoGlobalId = getGlobalId(pageExpoTargetInfoBean);

        DDLogger.d("AutoPointer", String.format("global id name=%s for page expo", pageExpoGlobalId));

        // A page class without a global id produces no point.
        if (TextUtils.isEmpty(pageExpoGlobalId)) {
            return null;
        }

        // An empty config table and an id missing from it both return null after an error log.
        if (getPointConfigs().pageExpoPointConfigs.isEmpty()) {
            DDLogger.e("AutoPointer", "没有埋点配置信息...");
            return null;
        } else {
            if (getPointConfigs().pageExpoPointConfigs.get(pageExpoGlobalId) == null) {
                DDLogger.e("AutoPointer", String.format("id 为%s的控件没有对应的埋点配置...", pageExpoGlobalId));
                return null;
            }
        }

        // The superclass builds the base data map; if it yields null, nothing more is added.
        Triple<String, PointConfig, Map<String, Object>> triple = super.makeBusinessPointData(pageExpoTargetInfoBean);
        if (triple == null) return null;

        Map<String, Object> pointData = triple.third;
        PointConfig pointConfig = getPointConfigs().pageExpoPointConfigs.get(pageExpoGlobalId);
        // The config decides which fields are pulled from the data stored by configPageExpoData.
        Map<String, Object> fieldsForConfig = getFieldsForConfig(pointConfig, pageExpoTargetInfoBean.data);
        pointData.putAll(fieldsForConfig);
        // Duration in milliseconds as computed in onPageHide.
        pointData.put("page_stay", pageExpoTargetInfoBean.duration);

        // The event id and config from the table replace whatever the superclass placed in the
        // triple.
        triple.first = pointConfig.getEvent_id();
        triple.second = pointConfig;

        appendBaseCtrInfo(pageExpoGlobalId, pageExpoTargetInfoBean, pointData);
        return triple;
    }

    @Override
    public Triple<String, PointConfig, Map<String, Object>> makeDebugPointData(TargetInfoBean targetInfoBean) {
        PageExpoTargetInfoBean pageExpoTargetInfoBean = (PageExpoTargetInfoBean) targetInfoBean;

        String pageExpoGlobalId = getGlobalId(pageExpoTargetInfoBean);

        DDLogger.d("AutoPointer", String.format("global id name=%s", pageExpoGlobalId));

        if (TextUtils.isEmpty(pageExpoGlobalId)) {
            return null;
        }

        Triple<String, PointConfig, Map<String, Object>> triple = super.makeDebugPointData(targetInfoBean);
        if (triple == null) return null;

        // Debug points are labelled with the global id instead of an event id.
        triple.first = pageExpoGlobalId;
        PointConfig pointConfig = new PointConfig();
        pointConfig.setType(4);
        triple.second = pointConfig;
        return triple;
    }

    /**
     * Tags the payload with the page's global id under log_ctr_id.
     */
    private void appendBaseCtrInfo(String globalId, PageExpoTargetInfoBean pageExpoTargetInfoBean, Map<String, Object> result) {
        Preconditions.checkNotNull(pageExpoTargetInfoBean);
        Preconditions.checkNotNull(result);
        Preconditions.checkNotNull(globalId);
        result.put("log_ctr_id", globalId);
    }
}
