package com.luojilab.bschool.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Pair;

import com.luojilab.bschool.data.event.WebviewCallBackEvent;
import com.luojilab.bschool.utils.router.JsUIAdapter;
import com.luojilab.bschool.wxapi.WXEntryActivity;
import com.luojilab.common.utils.ToastUtil;
import com.luojilab.share.R;
import com.luojilab.share.channel.QQfriendChannel;
import com.luojilab.share.channel.ShareType;
import com.luojilab.share.channel.WxShare;
import com.luojilab.share.core.ShareConfig;
import com.luojilab.share.core.ShareData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sharing as the bridge drives it: ShareUtils picks the channel by flag, the channel hands the
 * share on, and the result goes back to the page as a WebviewCallBackEvent (the page asks for it
 * with type "1", which arrives as the title).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFlowTest {

    public static class PageEvents {
        final List<WebviewCallBackEvent> events = new ArrayList<>();

        @Subscribe
        public void on(WebviewCallBackEvent event) {
            events.add(event);
        }

        Object param(int index, String key) {
            for (Pair<String, Object> pair : events.get(index).getParams()) {
                if (key.equals(pair.first)) return pair.second;
            }
            return null;
        }
    }

    private Application app;
    private Activity activity;
    private final PageEvents page = new PageEvents();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ToastUtil.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils.getInstance().initShare(activity);
        JsUIAdapter.FUNC_ID = "func-7";
        EventBus.getDefault().register(page);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(page);
    }

    private ShareData link(String title) {
        ShareData data = new ShareData();
        data.title = title;
        data.desc = "描述";
        data.link = "https://www.share.example/course/1";
        data.copyValue = data.link;
        data.imageUrl = "https://img.share.example/cover.png";
        data.shareType = 1;
        return data;
    }

    @Test
    public void weChatShareCarriesTitleLinkAndImageToWxEntry() {
        ShareUtils.getInstance().shareWechat(activity, 1, "课程标题", "https://img.share.example/cover.png",
                "https://www.share.example/course/1", "描述");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), started.getComponent().getClassName());
        ShareData data = started.getParcelableExtra(WxShare.SHARE_CHANNEL);
        assertEquals(1, data.shareFlag);
        assertEquals("课程标题", data.title);
        assertEquals("https://www.share.example/course/1", data.link);
        assertEquals("https://img.share.example/cover.png", data.imageUrl);
        assertEquals(1, data.shareType);
    }

    @Test
    public void weChatImageShareWithoutWeChatReturnsFailureToThePage() throws Exception {
        File png = new File(app.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareUtils.getInstance().shareWechatImage(activity, 0, "1", png.getAbsolutePath(), "");
        Intent started = shadowOf(activity).getNextStartedActivity();

        Robolectric.buildActivity(WXEntryActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, page.events.size());
        assertEquals("func-7", page.events.get(0).getFuncId());
        assertEquals(0, page.param(0, "status"));
        assertEquals(app.getString(R.string.tip_install_weixin), page.param(0, "msg"));
    }

    @Test
    public void copyPutsTheLinkOnTheClipboardAndReportsSuccess() {
        ShareUtils.getInstance().shareMiniProgramChannel(activity, 8, link("1"));

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.share.example/course/1", clipboard.getText().toString());
        assertEquals(1, page.events.size());
        assertEquals(1, page.param(0, "status"));
    }

    @Test
    public void systemShareStartsAChooserWithTitleAndLink() {
        ShareUtils.getInstance().shareMiniProgramChannel(activity, 9, link("课程标题"));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("课程标题", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.share.example/course/1"));
    }

    @Test
    public void qqShareGoesToQqAndItsResultReturnsToThePage() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);

        ShareData data = link("1");
        data.shareFlag = 2;
        ShareType channel = ShareUtils.mapDataToType(data, null);
        assertTrue(channel instanceof QQfriendChannel);
        channel.share(activity, ShareConfig.getInstance().getShareListener());

        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(sent);
        assertEquals("com.tencent.mobileqq", sent.intent.getPackage());
        assertEquals("1", sent.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.intent.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.share.example/course/1"));
        assertEquals("https://img.share.example/cover.png", sent.intent.getStringExtra("imageUrl"));

        ((QQfriendChannel) channel).onActivityResult(sent.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals(1, page.events.size());
        assertEquals(1, page.param(0, "status"));
    }

    @Test
    public void qqShareWithoutQqStartsNothing() {
        ShareData data = link("1");
        data.shareFlag = 2;
        ShareType channel = ShareUtils.mapDataToType(data, null);
        channel.share(activity, ShareConfig.getInstance().getShareListener());

        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(page.events.isEmpty());
    }
}
