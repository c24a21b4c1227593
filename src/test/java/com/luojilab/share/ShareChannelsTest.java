package com.luojilab.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDialog;

import com.luojilab.share.channel.QQfriendChannel;
import com.luojilab.share.channel.QzoneChannel;
import com.luojilab.share.channel.ShareType;
import com.luojilab.share.channel.WxFChannel;
import com.luojilab.share.channel.WxShare;
import com.luojilab.share.core.ShareConfig;
import com.luojilab.share.core.ShareData;
import com.luojilab.share.core.UIAdapter;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each channel gets the share's title, link and image and reports its result to the registered
 * listener; the native sheet with one channel shares at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareChannelsTest {

    static class Results implements ShareType.ShareListener {
        final List<String> calls = new ArrayList<>();

        public void shareLoading(ShareData d) { calls.add("loading"); }
        public void shareLoadingSuccess(ShareData d) { calls.add("loaded"); }
        public void shareResponseSuccess(ShareData d) { calls.add("response"); }
        public void shareSuccess(ShareData d) { calls.add("success " + d.title); }
        public void shareFail(ShareData d, String msg) { calls.add("fail " + msg); }
        public void shareCancel(ShareData d) { calls.add("cancel"); }
        public void toast(String msg) { calls.add("toast " + msg); }
    }

    private Application app;
    private Activity activity;
    private final Results results = new Results();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareConfig.getInstance().registerShareListener(results);
    }

    private static ShareData data(int flag) {
        ShareData data = new ShareData();
        data.shareFlag = flag;
        data.shareType = 1;
        data.title = "课程标题";
        data.desc = "描述";
        data.link = "https://www.share.example/course/1";
        data.copyValue = data.link;
        data.imageUrl = "https://img.share.example/cover.png";
        return data;
    }

    private ShareType share(int flag) {
        ShareType type = ShareActivity.mapDataToType(data(flag), null);
        type.share(activity, results);
        return type;
    }

    @Test
    public void copyPutsTheLinkOnTheClipboard() {
        share(8);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.share.example/course/1", clipboard.getText().toString());
        assertTrue(results.calls.contains("success 课程标题"));
    }

    @Test
    public void systemShareStartsAChooser() {
        share(9);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("课程标题", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("描述\nhttps://www.share.example/course/1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("success 课程标题", results.calls.get(0));
    }

    @Test
    public void weChatShareHandsTheDataToTheWxEntryPage() {
        final Bundle[] handed = new Bundle[1];
        ShareConfig.getInstance().registerWxShareListener(bundle -> handed[0] = bundle);
        share(1);
        ShareData sent = handed[0].getParcelable(WxShare.SHARE_CHANNEL);
        assertEquals(1, sent.shareFlag);
        assertEquals("课程标题", sent.title);
        assertEquals("https://www.share.example/course/1", sent.link);
        assertEquals("https://img.share.example/cover.png", sent.imageUrl);
    }

    @Test
    public void qqShareGoesToQqAndItsResultComesBack() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);

        QQfriendChannel channel = (QQfriendChannel) share(2);
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", sent.intent.getPackage());
        assertEquals("课程标题", sent.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("描述\nhttps://www.share.example/course/1", sent.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://img.share.example/cover.png", sent.intent.getStringExtra("imageUrl"));

        channel.onActivityResult(sent.requestCode, Activity.RESULT_CANCELED, null);
        channel.onActivityResult(sent.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals(List.of("cancel", "success 课程标题"), results.calls);
    }

    @Test
    public void qqShareWithoutQqOnlyTellsToInstallIt() {
        share(2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of("toast " + app.getString(R.string.tip_install_qq)), results.calls);
    }

    // A failed save of the image file is reported instead of crashing Rx.
    @Test
    public void weChatImageOnAndroid11ReportsAFailedSave() throws Exception {
        File notADir = File.createTempFile("external", ".files");
        notADir.deleteOnExit();
        Context context = new ContextWrapper(activity) {
            @Override
            public File getExternalFilesDir(String type) { return notADir; }
        };
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setErrorHandler(e -> results.calls.add("crash " + e));
        try {
            WxFChannel channel = new WxFChannel(null);
            channel.setShareListener(results);
            channel.sendImageToWeiXinOs11(context, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 0);
        } finally {
            RxJavaPlugins.reset();
            RxAndroidPlugins.reset();
        }
        String fail = app.getString(R.string.load_img_fail2);
        assertEquals(List.of("toast " + fail, "fail " + fail), results.calls);
    }

    // QQ's result for a Qzone link share reaches the channel's listener.
    @Test
    public void qzoneLinkShareToastsTheResultAndHidesTheDialog() {
        installQq();
        QzoneChannel channel = (QzoneChannel) share(7);
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        channel.onActivityResult(sent.requestCode, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("toast " + app.getString(R.string.share_success)), results.calls);
        assertFalse(channel.progressDialog.isShowing());
    }

    // A completed Qzone publish (no link) hides the progress dialog.
    @Test
    public void qzonePublishHidesTheDialogOnComplete() {
        installQq();
        ShareData data = data(7);
        data.link = "";
        QzoneChannel channel = (QzoneChannel) ShareActivity.mapDataToType(data, null);
        channel.share(activity, results);
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        channel.onActivityResult(sent.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals(List.of("success 课程标题"), results.calls);
        assertFalse(channel.progressDialog.isShowing());
    }

    private void installQq() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
    }

    @Test
    public void sheetWithOneChannelSharesAtOnce() {
        ShareConfig.getInstance().registerUIAdapter(new UIAdapter() {
            public AppCompatDialog show(Activity a, ArrayList<ShareType> l, int s) { return null; }
            public AppCompatDialog show(Activity a, ArrayList<ShareType> l, String p, String c, int s) { return null; }
            public AppCompatDialog showWithScroll(Activity a, ArrayList<ShareType> l, Bitmap b) { return null; }
            public AppCompatDialog showWithScroll(Activity a, ArrayList<ShareType> l, Bitmap b, String p, String c, int s) { return null; }
        });
        ShareData data = data(ShareDialogActivity.CHANNEL_COPY);
        Intent intent = new Intent(app, ShareDialogActivity.class).putExtra(ShareDialogActivity.KEY_SHARE_DATA, data);

        ShareDialogActivity sheet = Robolectric.buildActivity(ShareDialogActivity.class, intent).setup().get();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.share.example/course/1", clipboard.getText().toString());
        assertTrue(sheet.isFinishing());
    }
}
