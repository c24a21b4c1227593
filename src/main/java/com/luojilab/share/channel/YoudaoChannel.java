/*
 * Sends the current share data to the app with package com.youdao.note. share lazily gets the SDK
 * API object, then publicYouDaoNote checks two things: that the app is installed with a matching
 * signing certificate, and what its version code is. At 68 or above it opens the app's save page
 * with an explicit-action intent. Below that it builds a note and sends it through the SDK. Only
 * the SDK path calls the listener's shareSuccess; the not-installed and outdated-API cases show a
 * toast instead.
 */
package com.luojilab.share.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.luojilab.share.R;
import com.luojilab.share.utils.YoudaoUtil;
import com.youdao.note.sdk.openapi.IYNoteAPI;
import com.youdao.note.sdk.openapi.SendNoteRequest;
import com.youdao.note.sdk.openapi.YNoteContent;
import com.youdao.note.sdk.openapi.YNoteHtmlTextContent;

public class YoudaoChannel extends ShareType {
    /**
     * Created on the first share from that call's activity, then reused for every later share made
     * through this instance.
     */
    private IYNoteAPI ydApi;
    @Override
    public void share(final Activity activity, ShareListener shareListener) {
        // Handed over before any branch runs, because the SDK path below reads the inherited
        // listener field to report success.
        setShareListener(shareListener);
        if (ydApi == null){
            ydApi = YoudaoUtil.getYNoteAPI(activity);
        }
        publicYouDaoNote(activity);
    }

    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_youdao;
    }

    @Override
    public int getShareDes() {
        return R.string.share_type_youdao;
    }

    private void publicYouDaoNote(final Activity activity) {

        // The installed check also verifies the signing certificate, so a package with this name
        // but another signature is treated as not installed and gets the toast below.
        if (isYNoteAppInstalled(activity)) {
            // Example: versionCode 70 takes the intent path, while 67 falls through to the SDK
            // path.
            if (isYNoteAppSupportStartActivity(activity)) {

                Intent intent = new Intent("com.youdao.note.action.SAVE_WEB");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Appending "" turns a null title or content into the text "null", so these extras
                // are never null references.
                intent.putExtra(Intent.EXTRA_TITLE, shareData.title + "");
                intent.putExtra(Intent.EXTRA_TEXT, shareData.content + "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("from", "得到");
                // No listener callback follows, so the caller gets no success or failure signal on
                // this path.
                activity.startActivity(intent);
            } else {
                // With a null API object this branch ends with no toast and no callback.
                if (ydApi != null) {
                    // An app too old for the SDK API gets an update toast and nothing is sent.
                    if (!ydApi.isYNoteAppSupportAPI()) {
                        showToast(activity,"有道笔记版本需更新");
                    } else {
                        // 注册App
                        if (!ydApi.isRegistered()) {
                            ydApi.registerApp();
                        }
                        // 构建笔记内容并通过sdk发送
                        YNoteContent content = new YNoteContent();
                        content.setTitle(shareData.title + "");
                        content.addObject(new YNoteHtmlTextContent(shareData.content));
                        SendNoteRequest sendNoteRequest = new SendNoteRequest();
                        sendNoteRequest.setYNoteContent(content);
                        ydApi.sendRequest(sendNoteRequest);
                        // shareSuccess is called as soon as sendRequest returns; this code does
                        // not check the request's outcome.
                        if (listener != null){
                            listener.shareSuccess(shareData);
                        }
                    }
                }
            }

        } else{
            showToast(activity,"有道云笔记未安装");
        }

    }

    /**
     * 判断有道云笔记是否安装（并校验签名）
     */
    public final boolean isYNoteAppInstalled(Context context) {
        // Returns false for a null context, a null package manager or any exception; a missing
        // package makes getPackageInfo throw, which lands in the catch.
        if (null != context) {
            PackageManager pm = context.getPackageManager();
            if (null == pm) {
                return false;
            }

            try {
                PackageInfo pi = pm.getPackageInfo("com.youdao.note",
                        PackageManager.GET_SIGNATURES);
                // A null signatures array would throw inside checkYNoteSignature and also end in
                // the catch's false.
                return checkYNoteSignature(pi.signatures);
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    /**
     * 判断有道云笔记版本是否支持直接启动保存页面
     */
    public final boolean isYNoteAppSupportStartActivity(Context context) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    PackageInfo pi = pm.getPackageInfo("com.youdao.note",
                            PackageManager.GET_SIGNATURES);
                    // Only the version code is read here; publicYouDaoNote has already run the
                    // signature check through isYNoteAppInstalled before calling this.
                    return  pi.versionCode >= 68;
                } catch (Exception e) {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * 校验签名
     *
     * @param signs 签名
     */
    private boolean checkYNoteSignature(final Signature[] signs) {
        // 有道云笔记的签名
        String appSign = "3082021930820182a00302010202044e79b89a300d06092a864886f70d01010505003050310f300d06035504080c06e58c97e4baac310f300d06035504070c06e58c97e4baac31153013060355040a0c0ce7bd91e69893e69c89e9819331153013060355040b0c0ce7bd91e69893e69c89e981933020170d3131303932313130313234325a180f32303631303930383130313234325a3050310f300d06035504080c06e58c97e4baac310f300d06035504070c06e58c97e4baac31153013060355040a0c0ce7bd91e69893e69c89e9819331153013060355040b0c0ce7bd91e69893e69c89e9819330819f300d06092a864886f70d010101050003818d0030818902818100b16e8818d99c7f08624fbe86b633b1757eee788d999107417ec901bd02c4b964324930589b2c5f02aeed74526ac113b10935b0b4f320be187028cf7baa006cf88ac144695318bcd027befb37db3fe1daa4c6453db7690199764c568da7fb4f57e7aa61cf65688ca3ac3e0bc31c137a04053a9c7e93711230b680a5ae55000a590203010001300d06092a864886f70d010105050003818100b12421613918efe9e9eb8e78a5b2f00820f0cd9ad51a914cd2ddfdeaafb2beb2bfd7829b23cf0198b20c0e3746e281fe474206aadd380e882eae3918a7157812106486e515b0d5f6951e56f81670ca9de6047965182baebaf4d90dfafa16bca7880c9d9f0737039b3a92c1bbdcbd8a02156b5ef8f46d526a7a3fa7e0cff4e0ed";
        // Compares the hex text from toCharsString with the fixed certificate string above. The
        // first match returns true, and an empty array returns false.
        for (Signature sign : signs) {
            if (appSign.equals(sign.toCharsString())) {
                return true;
            }
        }

        return false;
    }
}
