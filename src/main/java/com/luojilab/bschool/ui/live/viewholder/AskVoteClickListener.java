/*
 * Handles a tap on the "same question" vote control in another user's message row. A guest is sent
 * to guest login and nothing else happens. For a logged-in user, two analytics events are logged,
 * then the holder is asked to animate the vote and send it. The new vote state is the inverse of
 * the counter's current selected state, and the holder changes that selection only when the
 * request succeeds.
 */
package com.luojilab.bschool.ui.live.viewholder;

import android.view.View;

import com.luojilab.bschool.live.message.entity.live.MessageShow;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.utils.HSApplogUtil;
import com.luojilab.netsupport.autopoint.AutoPointer;
import com.luojilab.utils.router.ServiceNavigator;

import java.util.HashMap;

class AskVoteClickListener implements View.OnClickListener {
    final ViewHolderOther holder;
    final MessageShow messageShow;

    AskVoteClickListener(ViewHolderOther holder, MessageShow messageShow) {
        this.holder = holder;
        this.messageShow = messageShow;
    }

    @Override
    public void onClick(View v) {
        if (!AccountUtils.getInstance().isUserLogined()) {
            ServiceNavigator.getAccountService().guestLogin(holder.itemView.getContext());
            return;
        }
        // The selected state of tvAskVote stands for "already voted", so an unselected counter
        // gives askVote = true, an add, and a selected one gives false, a cancel.
        boolean askVote = !holder.tvAskVote.isSelected();
        HashMap<String, Object> logParams = new HashMap<>();
        logParams.put("page_id", "live_room");
        logParams.put("obj_name", "同问按钮点击");
        logParams.put("live_id", String.valueOf(holder.mRoomId));
        logParams.put("question_id", messageShow.getMsgID());
        logParams.put("button_function", askVote ? "同问" : "取消同问");
        AutoPointer.postNLog("s_live_ask_question_click", logParams);
        HashMap<String, Object> params = new HashMap<>();
        params.put("live_id", String.valueOf(holder.mRoomId));
        params.put("interact_type", !askVote ? "取消同问" : "同问");
        params.put("page", "互动页");
        HSApplogUtil.postHuoShanPoint("s_huoshan_live_interaction", params);
        // The animation starts before the request returns and plays only when a vote is added;
        // requestAskVote then updates the counter text and selection from the server reply.
        holder.showAskVoteAnim(askVote);
        holder.requestAskVote(askVote);
    }
}
