/*
 * Registers this router's paths, mapping each path string to the Activity class it opens in
 * routeMapper, inherited from BaseCompRouter. For two web activities it also declares typed query
 * parameters in paramsMapper. getHost reports "base" as this router's host.
 */
package com.luojilab.gen.router;

import com.luojilab.bschool.DetailLinkActivity;
import com.luojilab.bschool.ui.course.DiscussCourseDialogActivity;
import com.luojilab.bschool.ui.dialog.CommentDialogActivity;
import com.luojilab.bschool.ui.dialog.ShareDialogActivity;
import com.luojilab.bschool.ui.live.LiveActivity;
import com.luojilab.bschool.ui.login.LoginActivity;
import com.luojilab.bschool.ui.login.LoginPasswordActivity;
import com.luojilab.bschool.ui.publisher.PublisherActivity;
import com.luojilab.bschool.ui.scan.CaptureActivity;
import com.luojilab.bschool.ui.settings.CacheActivity;
import com.luojilab.bschool.ui.update.UpdateAppActivity;
import com.luojilab.bschool.ui.videocourse.VideoCourseActivity;
import com.luojilab.bschool.webpackagecontainer.WebPackageContainerActivity;
import com.luojilab.bschool.webview.CommonWebActivity;
import com.luojilab.dedao.component.router.ui.BaseCompRouter;

import java.util.HashMap;

public class BaseUiRouter extends BaseCompRouter {
    @Override
    public void initMap() {
        // The parent's entries go in first, so a put below with the same key replaces them.
        super.initMap();
        routeMapper.put("cache/clear", CacheActivity.class);
        routeMapper.put("course/discuss", DiscussCourseDialogActivity.class);
        routeMapper.put("host/updateApp", UpdateAppActivity.class);
        routeMapper.put("note/new", PublisherActivity.class);
        routeMapper.put("tools/qr_capture", CaptureActivity.class);
        routeMapper.put("sheet/share", ShareDialogActivity.class);
        routeMapper.put("post/comment", CommentDialogActivity.class);
        routeMapper.put("course/detailContainer", VideoCourseActivity.class);
        routeMapper.put("course/live", LiveActivity.class);
        // Two paths lead to web pages: common/webview and common/web.
        routeMapper.put("common/webview", DetailLinkActivity.class);
        routeMapper.put("common/web", CommonWebActivity.class);
        // Each value is a type code that UriUtils.setBundleValue compares with Type ordinals; a
        // query parameter not listed here is not copied into the Bundle by that helper.
        paramsMapper.put(CommonWebActivity.class, new HashMap<String, Integer>() {
            {
                put("needMinibar", 0);
                put("from", 8);
                put("pid", 3);
                put("title", 8);
                put("_k", 8);
                put("url", 8);

            }
        });
        paramsMapper.put(DetailLinkActivity.class, new HashMap<String, Integer>() {
            {
                // DetailLinkActivity declares only this one parameter.
                put("common_url", 8);
            }
        });
        // Both paths open the same activity.
        routeMapper.put("base/ddurlPackageWeb", WebPackageContainerActivity.class);
        routeMapper.put("base/ddurlWebView", WebPackageContainerActivity.class);
        routeMapper.put("login/login_password", LoginPasswordActivity.class);
        routeMapper.put("login/login", LoginActivity.class);
    }

    @Override
    public String getHost() {
        return "base";
    }
}
