package com.luojilab.gen.router;

import android.app.Activity;

import com.luojilab.dedao.component.router.ui.BaseCompRouter;

import java.util.HashMap;

/**
 * Route table of the test host "routerTest", in the shape of the generated BaseUiRouter (whose
 * target screens are not all in the build yet): common/web with CommonWebActivity's parameter
 * types, and a route without typed parameters.
 */
public class RouterTestUiRouter extends BaseCompRouter {
    public static class WebTarget extends Activity {
    }

    public static class CaptureTarget extends Activity {
    }

    @Override
    public void initMap() {
        super.initMap();
        routeMapper.put("common/web", WebTarget.class);
        paramsMapper.put(WebTarget.class, new HashMap<String, Integer>() {
            {
                put("needMinibar", 0);
                put("from", 8);
                put("pid", 3);
                put("title", 8);
                put("_k", 8);
                put("url", 8);
            }
        });
        routeMapper.put("tools/qr_capture", CaptureTarget.class);
    }

    @Override
    public String getHost() {
        return "routerTest";
    }
}
