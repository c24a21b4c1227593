/*
 * Bridges JavaScript calls from a web page to native Android behaviour. Each public
 * CommandListener field carries a @JsFuncObserver function name, and its invoked method reads the
 * call's JSON arguments and returns a CommandResult that starts as success. Some handlers answer
 * at once with account, version, time or VIP data. Others post EventBus events, open router
 * screens, share panels or bottom pickers. The host supplies the Activity and an optional
 * Listener; the city picker is kept in a field so that a later biz.picker.close call can dismiss
 * it.
 */
package com.luojilab.bschool.utils.router;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.luojilab.bschool.MainActivity;
import com.luojilab.bschool.R;
import com.luojilab.bschool.bean.LiveShareBean;
import com.luojilab.bschool.data.event.BirthPickerEvent;
import com.luojilab.bschool.data.event.CityPickerEvent;
import com.luojilab.bschool.data.event.SearchEchoEvent;
import com.luojilab.bschool.data.event.VipInfoUpdateEvent;
import com.luojilab.bschool.data.event.WebBackEvent;
import com.luojilab.bschool.data.event.WebviewBindWxEvent;
import com.luojilab.bschool.data.event.WebviewCallBackEvent;
import com.luojilab.bschool.share.ShareUtils;
import com.luojilab.bschool.ui.live.LiveActivity;
import com.luojilab.bschool.utils.ImageDownloadListener;
import com.luojilab.bschool.utils.login.wx.WxLoginResultListener;
import com.luojilab.bschool.utils.login.wx.WxLoginUtils;
import com.luojilab.common.utils.ForegroundCallbacks;
import com.luojilab.common.utils.ImageUtil;
import com.luojilab.common.utils.PermissionsUtil;
import com.luojilab.common.utils.ToastUtil;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.LogConstant;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.common.manage.NightModelManage;
import com.luojilab.ddlibrary.data.HasBoughtBean;
import com.luojilab.ddlibrary.utils.DDNetworkUtils;
import com.luojilab.ddlibrary.utils.VersionUtils;
import com.luojilab.ddui.city.ProvinceEntity;
import com.luojilab.ddui.picker.OptionsPicker3Builder;
import com.luojilab.ddui.picker.OptionsPickerBuilder;
import com.luojilab.ddui.picker.TimePickerBuilder;
import com.luojilab.dedao.component.router.ui.UIRouter;
import com.luojilab.netsupport.downloader.DownloadManger;
import com.luojilab.netsupport.utils.TimeCorrection;
import com.luojilab.share.core.ShareData;
import com.luojilab.share.core.ShareFlag;
import com.luojilab.utils.file.FileUtil;
import com.luojilab.utils.security.MD5Util;
import com.luojilab.web.internal.command.CommandListener;
import com.luojilab.web.internal.command.CommandResult;
import com.luojilab.web.internal.command.JsFuncObserver;
import com.luojilab.web.util.CommandUtil;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handlers are anonymous inner classes created as field initialisers, so they read context,
 * listener and mCityOptions from this instance each time they are invoked rather than copying them
 * at construction.
 */
public class JsAgentAdapter {
    /**
     * Assigned once in the constructor and used by the handlers for version and channel lookups,
     * night-mode state, router navigation, share setup and picker dialogs.
     */
    private Activity context;

    /**
     * Values of the source argument of agent.close that choose which note-creation screen to open;
     * COURSE_POPBOTTOM is compared to closeType instead.
     */
    public static final String COURSE_DETAIL = "courseDetail";// 课程详情
    public static final String LIVE_DETAIL = "liveDetail";// 直播详情
    public static final String SHARE_TO_SOCIAL = "shareToSocial";//跳转分享页
    public static final String COURSE_POPBOTTOM = "popBottom";//底部popwindow
    /**
     * May be null; every use checks it first, and agent.info then reports the browser as chrome.
     */
    private Listener listener;


    public JsAgentAdapter(Activity context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 获取用户信息
     */
    @JsFuncObserver(desc = "获取用户信息", funcName = "agent.info")
    public CommandListener agentInfoListener = new CommandListener() {

        @Override
        public CommandResult invoked(JSONObject args, String funcId) {
            // Builds a fresh snapshot of app and account state on every call, so a login or VIP
            // change made elsewhere shows up on the page's next call.
            CommandResult commandResult = CommandResult.createSuccess();

            commandResult.put("version", VersionUtils.getVersion(context));
            commandResult.put("sessionid", AccountUtils.getSid());
            commandResult.put("userid", String.valueOf(AccountUtils.getInstance().getUserId()));
            commandResult.put("avatar", AccountUtils.getInstance().getAvatar());
            commandResult.put("nickname", AccountUtils.getInstance().getUserName());
            commandResult.put("deviceid", LogConstant.d);
            commandResult.put("islogin", AccountUtils.getInstance().isUserLogined());
            commandResult.put("lanuch_from", "normal");
            // Night mode is reported as the string "1" and day mode as "0", not as a boolean.
            commandResult.put("theme", NightModelManage.getInstance(context).getIsNightMode() ? "1" : "0");
            // Reports x5 only when a listener exists and says X5 is initialised; a null listener
            // or false yields chrome.
            commandResult.put("browser", listener != null && listener.isX5Inited() ? "x5" : "chrome");
            // v_stat and v_info are constant values, not read from any account state.
            commandResult.put("v_stat", 1);
            commandResult.put("v_info", "");
            commandResult.put("profession_name", AccountUtils.getInstance().getProfessionName());
            commandResult.put("company", AccountUtils.getInstance().getCompany());
            commandResult.put("isVip", AccountUtils.getInstance().getIsVip());
            commandResult.put("xsx", AccountUtils.getInstance().getAppInitXsx());
            commandResult.put("phone", AccountUtils.getInstance().getUserMobileNum());
            commandResult.put("is_trial_vip", AccountUtils.getInstance().getIsTrialVip());
            String serverType = SYB_Config.server;
            // The ext object carries only the channel; if put throws, the exception is printed and
            // ext is still sent, possibly empty.
            JSONObject json = new JSONObject();
            try {
                json.put("android_app_channel", VersionUtils.getChannel(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            commandResult.put("network", DDNetworkUtils.getNetworkType(context));
            commandResult.put("os", "Android " + LogConstant.ov);
            commandResult.put("ext", json);

            // Maps the configured server name to an environment label; a server value matching
            // none of the three branches leaves env as an empty string.
            String env = "";
            if ("测试".equals(serverType)) {
                env = "development";
            } else if ("仿真".equals(serverType)) {
                env = "simulation";
            } else if ("线上".equals(serverType)) {
                env = "production";
            }
            commandResult.put("env", env);
            commandResult.put("tags", AccountUtils.getInstance().getVipTag());


            return commandResult;
        }
    };

    /**
     * 返回关闭
     */
    @JsFuncObserver(desc = "返回关闭", funcName = "agent.close")
    public CommandListener uiCloseListener = new CommandListener() {

        @Override
        public CommandResult invoked(JSONObject args, String funcId) {
            // The web view is closed first, before any argument is read, and the result stays
            // success whichever branch runs or whether an exception is caught below.
            CommandResult commandResult = CommandResult.createSuccess();
            if (listener != null) {
                listener.closeWeb();
            }
            try {
                String scope = CommandUtil.getString(args, "scope");
                // With scope liveproduct, foreground activities are finished one at a time until a
                // LiveActivity is current, and none of the source or closeType branches run.
                if (scope != null && scope.equals("liveproduct")) {

                    while (!(ForegroundCallbacks.currentActivity() instanceof LiveActivity)) {
                        ForegroundCallbacks.finishCurrentActivity();
                    }
                    return commandResult;

                }

                String source = CommandUtil.getString(args, "source");
                String closeType = CommandUtil.getString(args, "closeType");
                // source is checked before closeType, so a call carrying a known source together
                // with closeType popBottom takes the source branch only.
                if (COURSE_DETAIL.equals(source)) {
                    Bundle bundle = new Bundle();
                    // Course detail opens the note screen with type 3; the live-detail branch
                    // below uses type 4.
                    bundle.putInt("type", 3);
                    UIRouter.getInstance().openUri(context, "bschool://note/new", bundle);
                } else if (LIVE_DETAIL.equals(source)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 4);
                    UIRouter.getInstance().openUri(context, "bschool://note/new", bundle);
                } else if (SHARE_TO_SOCIAL.equals(source)) {
                    LiveShareBean shareBean = new LiveShareBean();
                    String productId = CommandUtil.getString(args, "productId");
                    shareBean.setProductId(productId);
                    shareBean.setProductType(CommandUtil.getString(args, "productType"));
                    shareBean.setCardTitle(CommandUtil.getString(args, "cardTitle"));
                    shareBean.setCardImg(CommandUtil.getString(args, "cardImg"));
                    shareBean.setCardDes(CommandUtil.getString(args, "cardDes"));

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("comment_share_type", shareBean);

                    // 没有 productId 时使用传入的 type
                    int type = 4;
                    if (TextUtils.isEmpty(productId)) {
                        type = CommandUtil.getInt(args, "type");
                    }
                    // The tag ids go into the bundle only when the array is present and non-empty.
                    int[] tagIds = CommandUtil.getIntArray(args, "tag_ids");
                    if (tagIds != null && tagIds.length != 0) {
                        bundle.putIntArray("subject_categories", tagIds);
                    }
                    bundle.putInt("type", type);
                    UIRouter.getInstance().openUri(context, "bschool://note/new", bundle);
                } else if (COURSE_POPBOTTOM.equals(closeType)) {
                    String id = CommandUtil.getString(args, "id");
                    // The popBottom path needs a non-empty id; without one it returns success and
                    // opens nothing.
                    if (TextUtils.isEmpty(id)) return commandResult;
                    String name = CommandUtil.getString(args, "name");
                    String teacher = CommandUtil.getString(args, "teacher");
                    String squareImg = CommandUtil.getString(args, "square_img");
                    Bundle bundle = new Bundle();
                    bundle.putString("share_id", id);
                    bundle.putString("share_name", name);
                    bundle.putString("share_teacher", teacher);
                    bundle.putString("share_squareImg", squareImg);
                    bundle.putInt("type", 3);//课程
                    UIRouter.getInstance().openUri(context, "bschool://note/new", bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return commandResult;
        }
    };


    @JsFuncObserver(desc = "分享url", funcName = "agent.shareURL")
    public CommandListener agentShareURLListener = new CommandListener() {

        @Override
        public CommandResult invoked(JSONObject args, String funcId) {
            // The image value is read with getStringUnDecoder while the other fields use
            // getString.
            CommandResult commandResult = CommandResult.createSuccess();
            String url = CommandUtil.getString(args, "url");
            String title = CommandUtil.getString(args, "title");
            String desc = CommandUtil.getString(args, "describe");
            String image = CommandUtil.getStringUnDecoder(args, "image");
            String target = CommandUtil.getString(args, "target");
            // Share setup runs before the url check, so it happens even when the call is rejected
            // below.
            ShareUtils.getInstance().initShare(context);
            // An empty url shows a toast but still answers success to the page.
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToastWithApplicationContext("分享失败，分享链接为 null");
                return commandResult;
            }
            // target wechat shares with ShareFlag.WX_F and timeline with ShareFlag.WX_PYQ; any
            // other target shares nothing and still returns success.
            if ("wechat".equals(target)) {
                ShareUtils.getInstance().shareWechat(
                        context,
                        ShareFlag.WX_F,
                        title,
                        image,
                        url,
                        desc);
            } else if ("timeline".equals(target)) {
                ShareUtils.getInstance().shareWechat(
                        context,
                        ShareFlag.WX_PYQ,
                        title,
                        image,
                        url,
                        desc);
            }
            return commandResult;
        }
    };

    @JsFuncObserver(desc = "分享小程序", funcName = "agent.shareMiniapp")
    public CommandListener agentShareMiniappListener = new CommandListener() {

        @Override
        public CommandResult invoked(JSONObject args, String funcId) {
            CommandResult commandResult = CommandResult.createSuccess();
            String title = CommandUtil.getString(args, "title");
            String url = CommandUtil.getString(args, "url");
            String desc = CommandUtil.getString(args, "describe");
            String image = CommandUtil.getStringUnDecoder(args, "image");

            String webpageUrl = CommandUtil.getString(args, "oldVersionWechatUrl");
            // Falls back to a fixed page whenever oldVersionWechatUrl is missing or empty, so
            // programWebpageUrl is never empty.
            if (TextUtils.isEmpty(webpageUrl)) {
                webpageUrl = "https://www.share.example/"; //默认值不为空
            }
            String path = CommandUtil.getString(args, "path");
            String miniprogramName = CommandUtil.getString(args, "username");
            int[] channelIds = CommandUtil.getIntArray(args, "channel");

            ShareData shareData = new ShareData();
            // The channel number list becomes a bit mask through getShareChannel; a missing list
            // yields 1.
            shareData.shareFlag = getShareChannel(channelIds);
            shareData.title = title;
            shareData.desc = desc;
            shareData.imageUrl = image;
            shareData.link = url;
            shareData.programUserName = miniprogramName;
            shareData.programPath = path;
            shareData.programWebpageUrl = webpageUrl;
            // The release mini program type is used only for the same server value that agent.info
            // reports as production; every other server gets the preview type.
            shareData.miniprogramType = "线上".equals(SYB_Config.server) ? WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE : WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
            shareData.shareType = ShareFlag.TYPE_MINI_PROGRAM;
            // The copy value is the page url, the same value put in link.
            shareData.copyValue = url;

            ShareUtils.getInstance().initShare(context);
            ShareUtils.getInstance().shareMiniProgramChannel(context, ShareFlag.WX_MINI_PROGRAM, shareData);
            return commandResult;
        }
    };

    /**
     * 分享
     */
    @JsFuncObserver(desc = "分享", funcName = "agent.share")
    public CommandListener agentShareListener = new CommandListener() {

        @Override
        public CommandResult invoked(JSONObject args, String funcId) {
            CommandResult commandResult = CommandResult.createSuccess();
            // channel picks the destination in shareImageChannel: 0 and 1 are the two WeChat
            // flags, and any other value saves the image to the gallery.
            int channel = CommandUtil.getInt(args, "channel");
            // The image argument is either an http(s) URL to download or base64 image data to
            // decode.
            String data = CommandUtil.getString(args, "image");
            // The share text comes from the type argument, not from a title field.
            String title = CommandUtil.getString(args, "type");
            // Names the cache file after the MD5 of the image string plus .png, so the same image
            // string always maps to the same path and a repeat call overwrites that file.
            String identifier = MD5Util.makeMD5(data);
            identifier += ".png";
            String path = SYB_Config.CACHE_OTHERS + identifier;
            ShareUtils.getInstance().initShare(context);
            // Stores the call id in a static field so the gallery branch can answer this call
            // later; a second agent.share before the first finishes replaces it.
            JsUIAdapter.FUNC_ID = funcId;
            // URLs are downloaded asynchronously and shared from DownloadListener when the
            // download ends; base64 data is decoded, saved and shared at once on this thread.
            if (data.startsWith("http")) {
                DownloadManger.getInstance().startDownload(data, path, new DownloadListener(JsAgentAdapter.this, channel, title, path, ""));
            } else {
                ImageUtil.saveBitmap(path, ImageUtil.base64ToBitmap(data));
                shareImageChannel(channel, "", title, path);
            }
            return commandResult;
        }
    };

    @JsFuncObserver(desc = "绑定微信", funcName = "agent.wechat.bind")
    public CommandListener agentWechatBindListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject args, String funcId) {
            //设置监听

            if (WxLoginUtils.getInstance(context).isWeChatInstalled()) {
                WxLoginUtils.getInstance(context).wxBind(new WxLoginResultListener() {
                    @Override
                    public void onWxLoginSuc() {
                        EventBus.getDefault().post(new WebviewBindWxEvent(true));

                    }

                    @Override
                    public void onWxLoginFail(boolean showError) {

                    }
                });
            } else {
                ToastUtil.show(context.getString(R.string.account_install_wechat_please));
            }
            return CommandResult.createSuccess();
        }
    };


    @JsFuncObserver(desc = "获取 vip 信息", funcName = "agent.vipInfo")
    public CommandListener agentVipInfoListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject args, String funcId) {
            CommandResult commandResult = CommandResult.createSuccess();
            HasBoughtBean boughtBean = AccountUtils.getInstance().getHasBoughtBean();
            // Without a bought bean the page gets success with no VIP fields at all.
            if (boughtBean == null) {
                return commandResult;
            }
            // Every field is copied from the bean's vip info as stored, without any conversion.
            commandResult.put("begin_time", boughtBean.getVip_info().getBegin_time());
            commandResult.put("end_time", boughtBean.getVip_info().getEnd_time());
            commandResult.put("expire_time", boughtBean.getVip_info().getExpire_time());
            commandResult.put("is_vip", boughtBean.getVip_info().is_vip());
            commandResult.put("type", boughtBean.getVip_info().getType());
            commandResult.put("uid", boughtBean.getVip_info().getUid());
            commandResult.put("server_time", boughtBean.getVip_info().getServer_time());
            commandResult.put("vip_kind", boughtBean.getVip_info().getVip_kind());
            return commandResult;
        }
    };

    @JsFuncObserver(desc = "获取 vip update信息", funcName = "agent.vipInfo.update")
    public CommandListener agentVipInfoUpdateListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject args, String funcId) {
            CommandResult commandResult = CommandResult.createSuccess();
            // Only posts the update event for the app to handle; the page gets no data back.
            EventBus.getDefault().post(new VipInfoUpdateEvent());
            return commandResult;
        }
    };

    @JsFuncObserver(desc = "获取客户端修正后的时间", funcName = "agent.getTime")
    public CommandListener agentGetTimeListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject args, String funcId) {
            CommandResult commandResult = CommandResult.createSuccess();
            //获取修正之后的当前时间，单位毫秒
            long currentTimeMills = TimeCorrection.getTimeMills();
            // timestamp is the corrected time and curTimestamp the raw device clock, both in
            // milliseconds, so the page can compare them; for example 10500 against 10000 means
            // the device clock runs 500 ms behind the corrected time.
            commandResult.put("timestamp", currentTimeMills);
            commandResult.put("curTimestamp", System.currentTimeMillis());
            return commandResult;
        }
    };

    @JsFuncObserver(desc = "搜索 item/历史 回显", funcName = "agent.search.echo")
    public CommandListener agentSearchEchoListener = new CommandListener() {
        @Override
        public CommandResult invoked(JSONObject args, String funcId) {
            CommandResult commandResult = CommandResult.createSuccess();
            String keyword = CommandUtil.getString(args, "keywords");
            // The keyword is posted as read, including null when the argument is absent.
            EventBus.getDefault().post(new SearchEchoEvent(keyword));
            return commandResult;
        }
    };


    @JsFuncObserver(desc = "加微弹窗", funcName = "agent.pop.window")
    public CommandListener agentPopWindowListener = new CommandListener() {

        @Override
        public CommandResult invoked(JSONObject args, String funcId) {
            CommandResult commandResult = CommandResult.createSuccess();

            // While MainActivity.IS_POP is set, the call returns success with no popup data and
            // leaves the stored value untouched.
            if (MainActivity.IS_POP) {
                return commandResult;
            }
            String key = CommandUtil.getString(args, "win_type");
            // Returns the stored popup value under the win_type key, then clears it to an empty
            // string, so a second call for the same key gets the cleared value.
            commandResult.put(key, AccountUtils.getInstance().getPopWindow(key).toString());
            AccountUtils.getInstance().setPopWindow(key, "");
            return commandResult;
        }
    };


    /**
     * Null until the first city picker is shown and replaced by each later one. Only the city
     * picker is kept here, so biz.picker.close dismisses that picker and no other.
     */
    private OptionsPicker3Builder<ProvinceEntity, ProvinceEntity.CityEntity, ProvinceEntity.CityEntity.AreaEntity> mCityOptions;


    //底部弹出选择器
    @JsFuncObserver(desc = "底部弹出选择器", funcName = "biz.picker.open")
    public CommandListener bizPickerOpenListener = new CommandListener() {

        @Override
        public CommandResult invoked(final JSONObject args, final String funcId) {
            // type selects the picker: custom builds a two-level options picker, city a
            // three-level address picker and birthday a date picker. Any other type shows nothing
            // and returns success.
            CommandResult commandResult = CommandResult.createSuccess();
            String type = CommandUtil.getString(args, "type");
            final String id = CommandUtil.getString(args, "id");

            JSONArray contents = CommandUtil.getArray(args, "contents");

            switch (type) {
                case "custom":
                    try {
                        // A malformed options object raises JSONException, which is printed; the
                        // page still gets success and no picker appears.
                        showTimePicker(context, args, id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "city":
                    showCityPicker(context, id, contents);
                    break;
                case "birthday":

                    // contents is expected as year, month and day strings, with a 1-based month
                    // converted to Calendar's 0-based month, so a month value of 5 becomes 4, May.
                    // With fewer than three values the picker starts on the current date.
                    List<String> values = CommandUtil.getStringList(args, "contents");
                    Calendar selectedDate = Calendar.getInstance();
                    //正确设置方式 原因：注意配置的顺序
                    if (values != null && values.size() >= 3) {
                        selectedDate.set(Integer.parseInt(values.get(0)), Integer.parseInt(values.get(1)) - 1, Integer.parseInt(values.get(2)));
                    }
                    // Selectable dates run from one hundred years before now up to now.
                    Calendar startDate = Calendar.getInstance();
                    startDate.add(Calendar.YEAR, -100);
                    Calendar endDate = Calendar.getInstance();

                    //时间选择器
                    new TimePickerBuilder(context)
                            .setDataSelectListener((date, v) -> {
                                // The chosen date is posted without the call id, unlike the city
                                // and custom pickers.
                                EventBus.getDefault().post(new BirthPickerEvent(date));
                            })
                            .setShowDay(true)
                            .setDate(selectedDate)
                            .setTitle("出生年月")
                            .setSupportSoFar(false)
                            .setRangDate(startDate, endDate)
                            .build()
                            .show();

                    break;
            }


            return commandResult;
        }
    };

    @JsFuncObserver(desc = "底部弹出选择器", funcName = "biz.picker.close")
    public CommandListener bizPickerCloseListener = new CommandListener() {

        @Override
        public CommandResult invoked(JSONObject args, String funcId) {
            CommandResult commandResult = CommandResult.createSuccess();
            // Dismisses only the most recently shown city picker, and does nothing if none has
            // been shown.
            if (mCityOptions != null) {
                mCityOptions.dismiss();
            }
            return commandResult;
        }
    };

    //底部弹出地址选择器
    private void showCityPicker(Activity context, String id, JSONArray contents) {
        // Reads and parses the bundled DDCity.json asset on every call.
        String jsonFromAsset = FileUtil.getJsonFromAsset("DDCity.json", context);

        // Builds lists aligned by index: cityEntities at i holds the cities of province i, and
        // areaEntities at i and j holds the areas of city j in province i. The OnSelect callback
        // depends on this alignment.
        List<List<ProvinceEntity.CityEntity>> cityEntities = new ArrayList<>();
        List<List<List<ProvinceEntity.CityEntity.AreaEntity>>> areaEntities = new ArrayList<>();
        List<ProvinceEntity> provinceEntities = new ArrayList<>(com.alibaba.fastjson.JSONArray.parseArray(jsonFromAsset, ProvinceEntity.class));
        for (ProvinceEntity province : provinceEntities) {
            List<ProvinceEntity.CityEntity> city = province.getChildren();
            cityEntities.add(city);
            //二级
            List<List<ProvinceEntity.CityEntity.AreaEntity>> tempArea = new ArrayList<>();
            for (ProvinceEntity.CityEntity cityEntity : city) {
                //区
                tempArea.add(cityEntity.getChildren());
            }
            areaEntities.add(tempArea);
        }

        //条件选择器
        OptionsPicker3Builder<ProvinceEntity, ProvinceEntity.CityEntity, ProvinceEntity.CityEntity.AreaEntity> builder =
                new OptionsPicker3Builder<ProvinceEntity, ProvinceEntity.CityEntity, ProvinceEntity.CityEntity.AreaEntity>(context)
                .setOnOptionsSelectListener(new OptionsPicker3Builder.OnOptionsSelectListener() {
                    @Override
                    public void OnSelect(int options1, int options2, int options3) {
                        //返回的分别是三个级别的选中位置
                        JsonArray jsonArray = new JsonArray();
                        // For example, positions 2, 0 and 3 give the third province's name, that
                        // province's first city and the fourth area of that city.
                        jsonArray.add(provinceEntities.get(options1).getName());
                        jsonArray.add(cityEntities.get(options1).get(options2).getName());
                        jsonArray.add(areaEntities.get(options1).get(options2).get(options3).getName());

                        // Sends the call id with the three names so the receiver can match the
                        // choice to the page's request.
                        EventBus.getDefault().post(new CityPickerEvent(id, jsonArray));
                    }
                })


                .setPicker(provinceEntities, cityEntities, areaEntities)//三级选择器
                .setTitle("城市选择器");
        // A preselection is applied only when contents has exactly three entries; otherwise the
        // picker opens at its default position.
        if (contents.length() == 3) {
            try {
                builder.setSelectedOption(contents.getString(0), contents.getString(1), contents.getString(2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The picker is stored before it is shown so that biz.picker.close can dismiss it; opening
        // a new one drops the reference to the old one.
        mCityOptions = builder.build();
        mCityOptions.show();
    }

    //底部弹出二级选项选择器
    private void showTimePicker(Activity context, JSONObject args, String id) throws JSONException {
        // Builds a two-level options picker. options.level1List gives the first column, and
        // options.level2Set maps each first-level string to its second-level list.
        JSONObject options = CommandUtil.getJSONObject(args, "options");
        // getJSONObject throws JSONException when level2Set is absent; showTimePicker declares it
        // and the caller prints it.
        JSONObject level2Set = options.getJSONObject("level2Set");
        int[] indexs = CommandUtil.getIntArray(args, "selectIndex");
        String title = CommandUtil.getString(args, "title");
        ArrayList<String> level1List = CommandUtil.getStringList(options, "level1List");

        List<List<String>> level2List = new ArrayList<>();

        // level2List stays aligned with level1List by index, so a first-column position also
        // selects its second-column list.
        for (int i = 0; i < level1List.size(); i++) {
            level2List.add(CommandUtil.getStringList(level2Set, level1List.get(i)));
        }
        OptionsPickerBuilder<String, String> pvOptions = new OptionsPickerBuilder<String, String>(context)
                .setOnOptionsSelectListener(new OptionsPickerBuilder.OnOptionsSelectListener() {
                    @Override
                    public void OnSelect(int options1, int option2) {
                        // Reuses CityPickerEvent with the call id and the two chosen strings, so
                        // one event type serves both option pickers and they are told apart by id.
                        JsonArray jsonArray = new JsonArray();
                        jsonArray.add(level1List.get(options1));
                        jsonArray.add(level2List.get(options1).get(option2));
                        EventBus.getDefault().post(new CityPickerEvent(id, jsonArray));
                    }
                })
                .setPicker(level1List, level2List)//二级选择器
                .setTitle(title);
        // selectIndex gives the starting positions as first column, then second column. This
        // picker is not stored in mCityOptions.
        pvOptions.setSelect(indexs[0], indexs[1]);
        pvOptions.show();
    }

    //通知客户端禁用物理返回按钮
    @JsFuncObserver(desc = "通知客户端禁用back键", funcName = "agent.key.back")
    public CommandListener agentBackListener = new CommandListener() {

        @Override
        public CommandResult invoked(JSONObject args, String funcId) {
            CommandResult commandResult = CommandResult.createSuccess();
            boolean enable = CommandUtil.getBoolean(args, "enable");
            // The event carries the hosting activity's hashCode so receivers can tell which page
            // the back-key flag belongs to.
            EventBus.getDefault().post(new WebBackEvent(context.hashCode(), enable));
            return commandResult;
        }
    };

    @JsFuncObserver(desc = "通知客户端页面状态", funcName = "agent.status")
    public CommandListener agentStatusListener = new CommandListener() {

        @Override
        public CommandResult invoked(JSONObject args, String funcId) {
            CommandResult commandResult = CommandResult.createSuccess();
            // ready passes the full arguments to jsInited, articleUpdated calls pageRenderd and
            // success calls readFinish; any other status is ignored.
            String status = CommandUtil.getString(args, "status");
            if ("ready".equals(status)) {
                if (listener != null) {
                    listener.jsInited(args);
                }
            } else if ("articleUpdated".equals(status)) {
                if (listener != null) {
                    listener.pageRenderd();
                }
            } else if ("success".equals(status)) {
                if (listener != null) {
                    listener.readFinish();
                }
            }
            return commandResult;
        }
    };

    // 每个渠道对应一个标志位
    private int getShareChannel(int[] channels) {
        // A missing list maps to bit 0 alone, the same mask that a list holding only channel 0
        // produces.
        if (channels == null) {
            return 1;
        }
        // Each channel number n sets bit n; for example channels 0 and 2 give 1 | 4 = 5, and an
        // empty array gives 0.
        int result = 0;
        for (int i = 0; i < channels.length; ++i) {
            result |= 1 << channels[i];
        }
        return result;
    }

    private void shareImageChannel(int channel, String identifier, String text, final String path) {
        // Works on the top activity not in multi-window mode rather than on the context field.
        // Channel 0 shares with WX_F and 1 with WX_PYQ; any other value saves to the gallery after
        // storage permission is granted.
        if (channel == 0) {
            ShareUtils.getInstance().shareWechatImage(ForegroundCallbacks.getTopActivityNotInMultiWindowMode(), ShareFlag.WX_F, text, path, identifier);
        } else if (channel == 1) {
            ShareUtils.getInstance().shareWechatImage(ForegroundCallbacks.getTopActivityNotInMultiWindowMode(), ShareFlag.WX_PYQ, text, path, identifier);
        } else {
            try {
                PermissionsUtil.getInstance().checkPermissionsWithRequest(
                        ForegroundCallbacks.getTopActivityNotInMultiWindowMode(), PermissionsUtil.STORAGE_PERMISSION, new PermissionsUtil.SimplePermissionCallBack() {
                            @Override
                            public void grant() {
                                ImageUtil.saveImageToGalleryGetFile(ForegroundCallbacks.getTopActivityNotInMultiWindowMode(), new File(path));
                                // After saving, answers the call whose id was stored in
                                // JsUIAdapter.FUNC_ID with status 1.
                                EventBus.getDefault().post(new WebviewCallBackEvent(true, JsUIAdapter.FUNC_ID, new Pair<String, Object>("status", 1)));
                            }
                        }
                );
            } catch (Exception e) {
                // Failures while requesting permission are printed and swallowed; no callback is
                // posted in that case.
                e.printStackTrace();
            }
        }

    }

    /**
     * Holds the adapter through a WeakReference and keeps the share arguments chosen when the
     * download started.
     */
    private class DownloadListener extends ImageDownloadListener {
        private final Reference<JsAgentAdapter> reference;
        private final int channel;
        private final String title;
        private final String path;
        private final String des;

        private DownloadListener(JsAgentAdapter adapter, int channel, String title, String path, String des) {
            this.reference = new WeakReference<JsAgentAdapter>(adapter);
            this.channel = channel;
            this.title = title;
            this.path = path;
            this.des = des;
        }

        @Override
        public void onDownloadFinish(long totalSize, File target) {
            // The base class handling runs first, then the share runs only if the adapter is still
            // reachable.
            super.onDownloadFinish(totalSize, target);
            JsAgentAdapter adapter = reference.get();
            if (adapter == null) return;
            // des fills the identifier argument of shareImageChannel; agent.share always passes an
            // empty string.
            shareImageChannel(channel, des, title, path);
        }
    }


    /**
     * Callbacks supplied by the hosting page. The adapter checks for null before each call.
     */
    public interface Listener {
        /**
         * Called at the start of every agent.close, before any scope or source handling.
         */
        void closeWeb();

        /**
         * Receives the full arguments of an agent.status call whose status is ready.
         */
        void jsInited(JSONObject args);

        void pageRenderd();

        void readFinish();

        /**
         * Decides whether agent.info reports the browser as x5 or chrome.
         */
        boolean isX5Inited();
    }

}
