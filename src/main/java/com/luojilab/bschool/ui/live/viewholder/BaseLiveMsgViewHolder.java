/*
 * Base row holder for live-room chat messages. It keeps the numeric room id, the bound message and
 * the theme objects, and offers helpers that subclasses call from their setMsg: a location suffix
 * for the name, collapsing the name and avatar for consecutive messages from one user, and the
 * follow dialog opened from an avatar tap. EventBus registration is opt-in through
 * needRegisterEventBus, which subclasses decide per message, so registerEventBus is only
 * meaningful after setMsg has bound a message and should be paired with unRegisterEventBus.
 */
package com.luojilab.bschool.ui.live.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.bschool.R;
import com.luojilab.bschool.live.message.entity.live.MessageShow;
import com.luojilab.bschool.ui.live.LiveCustomThemeMode;
import com.luojilab.bschool.ui.live.fragment.GuideAttentionDialog;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.utils.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

public class BaseLiveMsgViewHolder extends RecyclerView.ViewHolder {

    protected FragmentManager mFragmentManager;
    public MessageShow messageShow;
    protected long mRoomId;
    protected Context mContext;
    //直播皮肤管理类
    protected LiveCustomThemeMode mLiveCustomThemeMode;
    //皮肤管理类中消息区的皮肤变量
    protected LiveCustomThemeMode.MsgTheme mMsgTheme;
    //皮肤管理类中消息区的皮肤变量
    protected LiveCustomThemeMode.ActionIndicatorTheme mActionIndicatorTheme;
    public long msgId;
    private EventBus eventBus;

    public BaseLiveMsgViewHolder(View itemView, FragmentManager fragmentManager, String roomid) {
        super(itemView);
        this.mFragmentManager = fragmentManager;
        // roomid must be a decimal number; a null or non-numeric id throws NumberFormatException
        // and the holder is never created.
        this.mRoomId = Long.parseLong(roomid);
        mContext=itemView.getContext();
        mLiveCustomThemeMode = LiveCustomThemeMode.getInstance();
        // The theme objects are fetched once per holder, so every row built afterwards shares the
        // same singleton theme instances.
        mMsgTheme = LiveCustomThemeMode.getInstance().mMsgTheme;
        mActionIndicatorTheme = LiveCustomThemeMode.getInstance().mActionIndicatorTheme;
    }

    public void setMsg(MessageShow msg, String time, MessageShow preMsg) {
        messageShow = msg;
        // Holders are recycled, so when the new message has no id, msgId keeps the previous
        // message's value; a non-numeric id throws NumberFormatException here.
        if (msg.getMsgID() != null){
            msgId =Long.parseLong(msg.getMsgID());
        }
    }

    public SpannableString getLocationStr(String location){
        // Prefixes a middle dot and colours the whole string, e.g. "Beijing" becomes "·Beijing" in
        // the grey colour, ready to be appended after the user name.
        SpannableString spannableString=new SpannableString("·"+location);
        ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.common_base_color_d8d8d8_6b6b6b));
        spannableString.setSpan(foregroundColorSpan,0,spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 重置同一个用户发的相邻或者连续的消息的UI
     *
     * @param tvName
     * @param ivHead
     * @param preMessageShow
     */
    public void resetSameUserMessageUi(String uid, View tvName, View ivHead, View vLine, MessageShow preMessageShow) {
        //如果上一条消息存在，且上一条消息的uid等于此条消息的uid：不显示name和头像
        if (preMessageShow != null) {
            // TextUtils.equals also treats two null user ids as the same user, which collapses the
            // header as well.
            boolean isSameUid = TextUtils.equals(preMessageShow.getUserId(), uid);
            tvName.setVisibility(isSameUid ? View.GONE : View.VISIBLE);
            // INVISIBLE rather than GONE keeps the avatar's width, so the bubble stays aligned
            // with the previous message from the same user.
            ivHead.setVisibility(isSameUid ? View.INVISIBLE : View.VISIBLE);
            //把头像占用的区域改小，间距就调小了
            ViewGroup.LayoutParams layoutParams = ivHead.getLayoutParams();
            // Shrinking the avatar from 26dp to 1dp high removes most of the vertical gap between
            // two messages from one sender.
            layoutParams.height = DeviceUtils.dip2px(mContext, isSameUid ? 1 : 26);
            ivHead.setLayoutParams(layoutParams);

            if (vLine != null) {
                vLine.setVisibility(isSameUid ? View.GONE : View.VISIBLE);
            }
        } else {
            // Without a previous message every value is restored explicitly, because a recycled
            // holder may still carry the collapsed state from an earlier bind.
            tvName.setVisibility(View.VISIBLE);
            ivHead.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = ivHead.getLayoutParams();
            layoutParams.height = DeviceUtils.dip2px(mContext, 26);
            ivHead.setLayoutParams(layoutParams);

            if (vLine != null) {
                vLine.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 弹出关注学霸弹窗
     */
    public void showGuidAttentionDialog(String uid, String iconUrl, String name) {
        try {
            // A non-numeric uid throws here and is caught below, so no dialog is shown for it.
            int parsedUid = Integer.parseInt(uid);
            // A uid of 0 and the viewer's own id both skip the dialog.
            if (parsedUid == 0 || parsedUid == AccountUtils.getInstance().getUserId()) {
                return;
            }
            String urlForDialog = "bschool://homePage/index?uid=" + uid;
            GuideAttentionDialog.Builder builder = new GuideAttentionDialog.Builder();
            builder.iconUrl(iconUrl).name(name).ddurl(urlForDialog).builder().show(mFragmentManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerEventBus() {
        // greenrobot EventBus rejects a subscriber class without @Subscribe methods, and this base
        // class has none, which is why the default answer is false.
        if (!needRegisterEventBus()) {
            return;
        }
        if (eventBus == null) {
            eventBus = EventBus.getDefault();
        }
        // The default EventBus refuses to register the same object twice, so callers must
        // unregister before registering this holder again.
        eventBus.register(this);
    }

    public void unRegisterEventBus() {
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    /**
     * Subclasses override this to decide from the currently bound message; the base class never
     * subscribes.
     */
    public boolean needRegisterEventBus() {
        return false;
    }
}
