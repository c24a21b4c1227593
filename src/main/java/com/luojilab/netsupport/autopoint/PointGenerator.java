/*
 * Singleton that holds the one PointConfigs object and picks a data strategy by the exact class of
 * the target: click beans go to MakeClickPointDataStrategy and page-exposure beans to
 * MakePageExpoPointDataStrategy, and both share that config object. On creation it loads the saved
 * configs. Later syncs copy new configs into the same object field by field, so the strategies,
 * built once, keep seeing current values. AutoPointer's debug flag decides whether debug or
 * business data is produced.
 */
package com.luojilab.netsupport.autopoint;

import com.google.common.base.Preconditions;
import com.luojilab.baselibrary.utils.DDLogger;
import com.luojilab.netsupport.autopoint.bean.PageExpoTargetInfoBean;
import com.luojilab.netsupport.autopoint.bean.PointConfig;
import com.luojilab.netsupport.autopoint.bean.PointConfigs;
import com.luojilab.netsupport.autopoint.bean.TargetInfoBean;
import com.luojilab.netsupport.autopoint.bean.ViewClickTargetInfoBean;
import com.luojilab.netsupport.autopoint.point.click.MakeClickPointDataStrategy;
import com.luojilab.netsupport.autopoint.point.expo.page.MakePageExpoPointDataStrategy;
import com.luojilab.netsupport.autopoint.utils.PointConfigsHelper;
import com.luojilab.netsupport.autopoint.utils.Triple;

import java.util.HashMap;
import java.util.Map;

public class PointGenerator {

    private static final String TAG = AutoPointer.TAG;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile PointGenerator sGenerator;

    private PointConfigs mPointConfigs = new PointConfigs();
    private Map<Class, MakePointDataStrategy> mPointDataGenerators = new HashMap<>();

    private PointGenerator() {
        // Both strategies get the same mPointConfigs reference, which is why switchPointConfigs
        // must change that object and not replace it.
        mPointDataGenerators.put(ViewClickTargetInfoBean.class, new MakeClickPointDataStrategy(mPointConfigs));
        mPointDataGenerators.put(PageExpoTargetInfoBean.class, new MakePageExpoPointDataStrategy(mPointConfigs));
        initLoadAvailableConfigs();
    }

    public static PointGenerator getInstance() {
        if (sGenerator == null) {
            synchronized (PointGenerator.class) {
                if (sGenerator == null) {
                    sGenerator = new PointGenerator();
                }
            }
        }
        return sGenerator;
    }

    /**
     * 初始化时，使用本地最近一次配置文件填充
     */
    public void initLoadAvailableConfigs() {
        PointConfigs pointConfigs = PointConfigsHelper.getInstance().readConfigFile();
        switchPointConfigs(pointConfigs);
    }

    public synchronized void syncPointConfigs(PointConfigs pointConfigs) {
        // Rejects null before copying, because switchPointConfigs reads the fields of its argument
        // directly.
        Preconditions.checkNotNull(pointConfigs);
        switchPointConfigs(pointConfigs);
    }

    public synchronized PointConfigs getPointConfigs() {
        return mPointConfigs;
    }

    public Triple<String, PointConfig, Map<String, Object>> generatePointData(TargetInfoBean targetInfo) {
        Preconditions.checkNotNull(targetInfo);//检查是否为空

        // The lookup uses the exact runtime class, so a subclass of a supported bean finds no
        // strategy and null is returned.
        MakePointDataStrategy generator = mPointDataGenerators.get(targetInfo.getClass());
        if (generator == null) {
            DDLogger.d(TAG, "不支持的埋点类型，请检查,TargetInfoBean=>" + targetInfo.getClass());
            return null;
        }
        if (AutoPointer.isDebugPoint()) {
            return generator.makeDebugPointData(targetInfo);
        } else {
            return generator.makeBusinessPointData(targetInfo);
        }
    }


    /**
     * Copies references into the existing object; assigning a new object to mPointConfigs would
     * leave the strategies holding the old one.
     */
    private void switchPointConfigs(PointConfigs configs) { //浅复制到当前配置对象
        mPointConfigs.pointConfigs = configs.pointConfigs;
        mPointConfigs.pageExpoPointConfigs = configs.pageExpoPointConfigs;
        mPointConfigs.viewExpoPointConfigs = configs.viewExpoPointConfigs;
        mPointConfigs.PointConfigsVersion = configs.PointConfigsVersion;
    }


}
