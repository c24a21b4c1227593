/*
 * Translucent activity that turns a list of ShareData into share channels and then either shares
 * straight away or shows a channel picker dialog. onCreate resolves the UI adapter and builds the
 * channels in initData, then initView picks the path. A single channel shares directly and is
 * remembered in the static tempShareType. Several channels go through loadBitmap, which shows a
 * plain dialog, or a scrolling dialog with an image loaded from a URL or a local file. Dismissing
 * the dialog, touching outside, returning from a direct share, or any activity result finishes the
 * activity, and finish posts events that report the outcome.
 */
package com.luojilab.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.luojilab.share.channel.CopyChannel;
import com.luojilab.share.channel.CreatePosterChannel;
import com.luojilab.share.channel.EverNoteChannel;
import com.luojilab.share.channel.FlomoDDShare;
import com.luojilab.share.channel.KnowledgeChannel;
import com.luojilab.share.channel.KnowledgeDDShare;
import com.luojilab.share.channel.LarkChannel;
import com.luojilab.share.channel.PhotoChannel;
import com.luojilab.share.channel.QQShare;
import com.luojilab.share.channel.QQfriendChannel;
import com.luojilab.share.channel.QzoneChannel;
import com.luojilab.share.channel.ShareType;
import com.luojilab.share.channel.SysChannel;
import com.luojilab.share.channel.WWChannel;
import com.luojilab.share.channel.WxFChannel;
import com.luojilab.share.channel.WxMiniProgramChannel;
import com.luojilab.share.channel.WxPyqChannel;
import com.luojilab.share.channel.YoudaoChannel;
import com.luojilab.share.core.BaseImageLoader;
import com.luojilab.share.core.ShareConfig;
import com.luojilab.share.core.ShareData;
import com.luojilab.share.core.ShareFlag;
import com.luojilab.share.core.UIAdapter;
import com.luojilab.share.event.ChannelClickEvent;
import com.luojilab.share.event.CloseShareEvent;
import com.luojilab.share.utils.BitmapUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ShareActivity extends AppCompatActivity {

    /**
     * Filled by initData from shareDatas. Existing entries are kept and new ones appended.
     */
    protected ArrayList<ShareType> shareTypes = null;
    protected ArrayList<ShareData> shareDatas;
    protected int shareInviteCount = 0;
    protected String shareViewHtmlTitle;
    protected String shareViewNightHtmlTitle;
    protected int shareViewTitleImageid;
    protected boolean isNewShareModel;
    private UIAdapter uiAdapter;

    protected String imageUrl;
    /**
     * Together with a non-empty imageUrl, this selects the image dialog path in loadBitmap.
     */
    protected boolean showBitmap;
    public static final String KEY_SHOEW_BITMAP = "show_bitmap";
    public static final String VALUE_SHOEW_BITMAP = "true";

    /**
     * Shared across instances and set only when a single channel shares directly. finish reads
     * null as a cancel, and onCreate and onDestroy reset it.
     */
    public static ShareType tempShareType;
    /**
     * Counts onResume calls. The first comes right after onCreate, so a second means the user has
     * come back to this page.
     */
    private int mResumeCount;

    private AppCompatDialog mUIDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset so that a value left by an earlier instance does not make onResume or finish treat
        // this one as a direct share.
        tempShareType = null;
        this.setTheme(R.style.myTransparent);
        this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        uiAdapter = ShareConfig.getInstance().getUIAdapter();
        // Without an adapter, no channels are built and nothing is shown.
        if (uiAdapter == null) return;

        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumeCount++;
        // Example: a single channel shares during onCreate, and onResume then runs with count 1,
        // so the page stays. Coming back from the target app gives count 2, and the page closes.
        if (tempShareType != null && mResumeCount > 1) {
            //已直接分享过，再次回到此页面时关闭
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the QQ zone and QQ share channels only; the activity closes after
        // any result.
        for (ShareType share : shareTypes) {
            if (share instanceof QzoneChannel)
                ((QzoneChannel) share).onActivityResult(requestCode, resultCode, data);
            else if (share instanceof QQShare)
                ((QQShare) share).onActivityResult(requestCode, resultCode, data);
        }

        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for a reused instance; the channels are not rebuilt.
        setIntent(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A negative y means the touch landed above the window, and it is treated like an outside
        // touch.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getY() < 0) {
            finish();
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    private void initView() {
        // With no channels the activity stays open and shows no dialog.
        if (shareTypes == null || shareTypes.isEmpty()) {
            return;
        }

        if (uiAdapter == null) return;
        // One channel skips the picker and shares immediately.
        if (shareTypes.size() == 1) {
            tempShareType = shareTypes.get(0);
            tempShareType.share(this, ShareConfig.getInstance().getShareListener());
        } else {
            loadBitmap();
        }

    }

    private void loadBitmap() {
        // There are three paths. No image wanted, or no URL, gives a plain dialog. An http or
        // https URL loads asynchronously and shows the image dialog in imageLoadListener. Anything
        // else is read as a local file path and shown at once.
        if (!showBitmap || TextUtils.isEmpty(imageUrl)) {
            // The new-model dialog takes the day and night HTML titles and a title image id; the
            // old one takes the invite count.
            if(isNewShareModel){
                mUIDialog = uiAdapter.show(this, shareTypes,shareViewHtmlTitle,shareViewNightHtmlTitle,shareViewTitleImageid);
            }else{
                mUIDialog = uiAdapter.show(this, shareTypes,shareInviteCount);
            }
            mUIDialog.setOnDismissListener(mDismissListener);
        } else if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
            BaseImageLoader imageLoader = getImageLoader();
            imageLoader.loadImage(imageUrl, imageLoadListener);
        } else {
            // If decoding or compression fails, the error is printed and no dialog is shown.
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
                bitmap = BitmapUtil.compressImageAuto(this,bitmap);
                if(isNewShareModel){
                    mUIDialog = uiAdapter.showWithScroll(this, shareTypes, bitmap,shareViewHtmlTitle,shareViewNightHtmlTitle,shareViewTitleImageid);
                }else{
                    mUIDialog = uiAdapter.showWithScroll(this, shareTypes, bitmap);
                }
                mUIDialog.setOnDismissListener(mDismissListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismissing the picker ends the session: custom channels are cleared from the manager and the
     * activity closes.
     */
    DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            mUIDialog = null;
            DDShareManager.getInstance().clearShareType();
            ShareActivity.this.finish();

        }
    };
    BaseImageLoader.LoaderListener imageLoadListener = new BaseImageLoader.LoaderListener() {
        @Override
        public void loadFail(String uri) {
            // A failed load only shows a toast; no dialog appears.
            ShareConfig.getInstance().getShareListener().toast(getString(R.string.load_img_fail));
        }

        @Override
        public void loadSuccess(String uri, Bitmap bitmap) {
            // The downloaded bitmap is saved locally and every channel is pointed at that file, so
            // the channels share the local copy instead of the remote URL.
            String localUrl = ShareDialogActivity.saveBitmapToLocal(ShareActivity.this, bitmap);
            updateImageUrl(localUrl);
            // The channels are already updated before this check, but no dialog is shown on a
            // destroyed activity.
            if (isDestroyed()) return;
            if(isNewShareModel){
                mUIDialog = uiAdapter.showWithScroll(ShareActivity.this, shareTypes, bitmap,shareViewHtmlTitle,shareViewNightHtmlTitle,shareViewTitleImageid);
            }else{
                mUIDialog = uiAdapter.showWithScroll(ShareActivity.this, shareTypes, bitmap);
            }
            mUIDialog.setOnDismissListener(mDismissListener);
        }
    };

    /**
     * Points every channel at the local image path and sets onlyLocalImage on its data.
     */
    private void updateImageUrl(String localUrl) {
        for (ShareType type : shareTypes) {
            type.setImg(localUrl);
            type.shareData.onlyLocalImage = true;
        }
    }

    private void initData() {
        if (shareDatas == null || shareDatas.isEmpty()) {
            return;
        }
        if (shareTypes == null)
            shareTypes = new ArrayList<>();

        BaseImageLoader imageLoader = getImageLoader();

        ShareType type;
        for (ShareData shareData : shareDatas) {
            type = mapDataToType(shareData, imageLoader);
            // Flags that map to no channel are dropped.
            if (type != null)
                shareTypes.add(type);
        }
    }

    /**
     * Maps one ShareData to a new channel by its shareFlag. An unknown flag falls back to a custom
     * DDShare registered in DDShareManager under the same id, and null is returned if none is
     * found. Only some channels take the image loader.
     */
    public static ShareType mapDataToType(ShareData shareData, BaseImageLoader imageLoader) {
        ShareType shareType = null;
        switch (shareData.shareFlag) {
            case ShareFlag.WX_F:
                //默认微信
                shareType = new WxFChannel(imageLoader);
                break;
            case ShareFlag.WX_PYQ:
                //微信朋友圈
                shareType = new WxPyqChannel(imageLoader);
                break;
            case ShareFlag.QQ:
                //QQ好友
                shareType = new QQfriendChannel(imageLoader);
                break;
            case ShareFlag.QZONE:
                //qq空间
                shareType = new QzoneChannel(imageLoader);
                // Style 1 when the link is empty, 2 when one is present.
                shareType.shareQQStyle = TextUtils.isEmpty(shareData.link) ? 1 : 2;
                break;
            case ShareFlag.PHOTO:
                shareType = new PhotoChannel(imageLoader);
                break;
            case ShareFlag.YOUDAO:
                //有道云笔记
                shareType = new YoudaoChannel();
                break;
            case ShareFlag.EVERNOTE:
                //印象笔记
                shareType = new EverNoteChannel();
                break;
            case ShareFlag.SYS:
                //系统分享
                shareType = new SysChannel();
                break;
            case ShareFlag.COPY:
                //复制到剪切板
                shareType = new CopyChannel();
                break;

            case ShareFlag.CREATE_POSTER:
                //生成海报
                shareType = new CreatePosterChannel();
                break;
            case ShareFlag.WX_MINI_PROGRAM:
                //微信小程序
                shareType = new WxMiniProgramChannel();
                break;
            case ShareFlag.WW:
                shareType = new WWChannel();
                break;
            case ShareFlag.KNOWLEDGE:
                //分享到得到圈子
                shareType = new KnowledgeChannel();
                break;
            case ShareFlag.KNOWLEDGE_NEW:
                //分享到得到圈子
                shareType = new KnowledgeDDShare();
                if(shareData.knowledgeBean != null){
                    ((KnowledgeDDShare)shareType).setOtherBean(shareData.knowledgeBean);
                }
                break;
            case ShareFlag.FLOMO:
                // FLOMO
                shareType = new FlomoDDShare();
                if (shareData.flomoBean != null) {
                    ((FlomoDDShare) shareType).setOtherBean(shareData.flomoBean);
                }
                // The index is applied only when it is positive, so 0 or less keeps the channel's
                // default.
                if (shareData.flomoIndex > 0) {
                    ((FlomoDDShare) shareType).channelIndex = shareData.flomoIndex;
                }
                break;
            case ShareFlag.LARK:
                //飞书
                shareType = new LarkChannel(imageLoader);
                break;
            default:
                // A registered custom channel is returned as the same instance, not a copy, so the
                // shareData assignment below writes into the shared registry object.
                shareType = DDShareManager.getInstance().getShareType(shareData.shareFlag);
                break;
        }

        if (shareType != null) {
            shareType.shareData = shareData;
            // Records the channel's description as the channel name on the ShareData itself, so
            // the caller's object is changed too.
            shareType.shareData.channelName = shareType.getDesc();
        }

        return shareType;

    }

    @Override
    public void finish() {
        // No direct share happened, so a cancel click with index -1 is reported before closing.
        if (tempShareType == null) {
            EventBus.getDefault().post(new ChannelClickEvent(-1, getString(R.string.cancel)));
        }
        // Posted every time, whichever way the page closes.
        EventBus.getDefault().post(new CloseShareEvent());
        super.finish();
        this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }


    @Override
    protected void onDestroy() {
        tempShareType = null;
        if (mUIDialog != null && mUIDialog.isShowing()) {
            // The listener is removed first so that this dismiss neither calls finish nor clears
            // the manager during destroy.
            mUIDialog.setOnDismissListener(null);
            mUIDialog.dismiss();
        }
        imageLoadListener = null;
        super.onDestroy();
    }

    protected BaseImageLoader getImageLoader() {
        // Subclasses can override this to supply another loader; the default comes from
        // ShareConfig.
        return ShareConfig.getInstance().getImageLoader();
    }
}
