/*
 * Handles WeChat callbacks and outgoing shares in one transient activity. When started with a
 * ShareData extra it picks a WeChat channel from shareFlag, gives it the SDK api and the globally
 * configured listener, and starts sharing. WeChat later answers through onResp, which forwards
 * share results to the listener held by ShareConfig or, when no share channel was built, passes
 * login responses to WxLoginUtils. Every path ends with finish(): after a callback, after a launch
 * request, on a missing extra, or on the second onResume.
 */
package com.luojilab.bschool.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.luojilab.bschool.share.PicassoImageLoader;
import com.luojilab.bschool.utils.OrientationUtil;
import com.luojilab.bschool.utils.login.wx.WxLoginUtils;
import com.luojilab.share.channel.ShareType;
import com.luojilab.share.channel.WxFChannel;
import com.luojilab.share.channel.WxMiniProgramChannel;
import com.luojilab.share.channel.WxPyqChannel;
import com.luojilab.share.channel.WxShare;
import com.luojilab.share.core.BaseImageLoader;
import com.luojilab.share.core.ShareConfig;
import com.luojilab.share.core.ShareData;
import com.luojilab.share.utils.ShareLogger;
import com.luojilab.utils.RouterMapping;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Set on the first onResume; a later resume, such as coming back from WeChat, closes the
     * activity.
     */
    private boolean isActived;
    /**
     * Stays null when this instance was not started for a share or shareFlag is not 0, 1 or 11;
     * onResp uses that null to treat the response as a login result.
     */
    private WxShare wxShare=null;
    private ShareData shareData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        // initApi runs before the extra is read, so a callback carried by the launching intent is
        // handled while wxShare is still null.
        initApi();
        shareData = (ShareData) getIntent().getExtras().get("ShareChannel");

        if (null == shareData) {
            finish();
            return;
        }

        PicassoImageLoader imageLoader = new PicassoImageLoader(WXEntryActivity.this);
        // The loader is registered globally first, then read back from ShareConfig and handed to
        // the channel.
        ShareConfig.getInstance().registerImageLoader(imageLoader);

        BaseImageLoader baseImageLoader = ShareConfig.getInstance().getImageLoader();

        // shareFlag 0 builds the WxFChannel, 1 the WxPyqChannel and 11 the WxMiniProgramChannel;
        // any other value shares nothing, and the activity stays until a resume or callback closes
        // it.
        if (shareData.shareFlag == 0) {
            wxShare = new WxFChannel(baseImageLoader);
        } else if (shareData.shareFlag == 1) {
            wxShare = new WxPyqChannel(baseImageLoader);
        } else if (shareData.shareFlag == 11) {
            wxShare = new WxMiniProgramChannel(baseImageLoader);
        }

        if (wxShare != null) {
            wxShare.setShareListener(ShareConfig.getInstance().getShareListener());
            wxShare.setApi(api);
            wxShare.shareData = shareData;
            // The channel name is taken from the chosen channel's own string resource, so
            // listeners see which channel was used.
            wxShare.shareData.channelName = getString(wxShare.getShareDes());
            wxShare.shareByContext(this);
        }

    }

    private void initApi(){
        api = WXAPIFactory.createWXAPI(this, ShareConfig.KEY_WEIXIN_APPID, true);
        api.registerApp(ShareConfig.KEY_WEIXIN_APPID);
        // Passes the launching intent to the SDK, which calls onReq or onResp on this activity
        // when the intent carries a WeChat message.
        api.handleIntent(getIntent(),this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isActived){
            finish();
        }
        isActived=true;
    }

    /**
     * Each callback looks up the listener in ShareConfig at call time, so a listener registered
     * after this activity started is still reached, and a null listener is skipped. Only
     * shareSuccess also closes the activity.
     */
    private ShareType.ShareListener shareListener = new ShareType.ShareListener() {
        @Override
        public void shareLoading(ShareData shareData) {
            ShareType.ShareListener listener = ShareConfig.getInstance().getShareListener();
            if (listener != null) {
                listener.shareLoading(shareData);
            }
        }

        @Override
        public void shareLoadingSuccess(ShareData shareData) {
            ShareType.ShareListener listener = ShareConfig.getInstance().getShareListener();
            if (listener != null) {
                listener.shareLoadingSuccess(shareData);
            }
        }

        @Override
        public void shareSuccess(ShareData shareData) {
            ShareType.ShareListener listener = ShareConfig.getInstance().getShareListener();
            if (listener != null) {
                listener.shareSuccess(shareData);
            }
            finish();
        }

        @Override
        public void shareFail(ShareData shareData, String errorMsg) {
            ShareType.ShareListener listener = ShareConfig.getInstance().getShareListener();
            if (listener != null) {
                listener.shareFail(shareData, errorMsg);
            }
        }

        @Override
        public void shareCancel(ShareData shareData) {
            ShareType.ShareListener listener = ShareConfig.getInstance().getShareListener();
            if (listener != null) {
                listener.shareCancel(shareData);
            }
        }

        @Override
        public void shareResponseSuccess(ShareData shareData) {
            ShareType.ShareListener listener = ShareConfig.getInstance().getShareListener();
            if (listener != null) {
                listener.shareResponseSuccess(shareData);
            }
        }

        @Override
        public void toast(String toastMsg) {
            ShareType.ShareListener listener = ShareConfig.getInstance().getShareListener();
            if (listener != null) {
                listener.toast(toastMsg);
            }
        }

    };



    @Override
    public void onReq(BaseReq baseReq) {
        // A show-message request from WeChat carries a route in messageExt, which is opened inside
        // the app; every request, matched or not, then closes this activity.
        if(baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && baseReq instanceof ShowMessageFromWX.Req){
            //唤起APP时，解析启动参数
            ShowMessageFromWX.Req showWX = (ShowMessageFromWX.Req)baseReq;
            WXMediaMessage wxMessage = showWX.message;
            String url = wxMessage.messageExt;
            RouterMapping.open(this, url);
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WxShare", "type=" + resp.getType() + " errorCode=" + resp.errCode);
        if (wxShare != null) {
            // Auth denied reports a failure with WeChat's error text, ERR_OK reports a response
            // success, and user cancel, unsupported and any other code are all reported as a
            // cancel.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    shareListener.shareFail(wxShare.shareData, resp.errStr);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    shareListener.shareCancel(wxShare.shareData);
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    shareListener.shareCancel(wxShare.shareData);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    shareListener.shareResponseSuccess(wxShare.shareData);
                    break;
                default:
                    shareListener.shareCancel(wxShare.shareData);
                    break;
            }
        } else {
            // Only SendAuth responses are passed to the login helper; other responses with no
            // share in progress are ignored before finishing.
            if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
                WxLoginUtils.getInstance(this).onResult(resp);
            }
        }

        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent before it is handed to the
        // SDK.
        setIntent(intent);
        ShareLogger.d("WxShare", "onNewInternt");
        api.handleIntent(intent, this);
        // An instance started for a share closes after the new intent is handled; one started
        // without share data stays open.
        if (shareData != null)
            finish();
    }

}
