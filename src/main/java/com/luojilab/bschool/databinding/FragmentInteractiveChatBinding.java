/*
 * Holds typed references to the views of the fragment_interactive_chat layout, so callers reach
 * the chat list, goods card, reply bar, like view and status view without id lookups. Every static
 * factory funnels into ViewDataBinding's inflateInternal or bind with that one layout id and uses
 * DataBindingUtil's default component when none is given. The concrete subclass maps the view tree
 * and passes each view to the protected constructor, which stores it once in a final field.
 * hsLlInput is the only nullable field; it is a nested binding for an included input bar.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;
import com.luojilab.common.endlessRv.TopLoadingRecyclerView;
import com.luojilab.common.widgt.StatusView;
import com.luojilab.common.widgt.like.DDLiveLikeView;
import com.luojilab.ddui.roundwidget.RadiusImageView;

public abstract class FragmentInteractiveChatBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnBuy;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TopLoadingRecyclerView chatRecyclerView;

    @NonNull
    public final ImageView hasMoreMsgButton;

    /**
     * Nullable because the subclass builds this nested binding only when a view for hs_ll_input
     * was found in the tree and passes null otherwise, so callers must check it before use.
     */
    @Nullable
    public final LiveInputLayoutFakeBinding hsLlInput;

    @NonNull
    public final ImageView ivReplyMsg;

    @NonNull
    public final RadiusImageView ivThumb;

    @NonNull
    public final ConstraintLayout layoutGoods;

    @NonNull
    public final LinearLayout layoutLookSpeaker;

    @NonNull
    public final DDLiveLikeView liveView;

    @NonNull
    public final RelativeLayout rlReplyMsg;

    @NonNull
    public final StatusView statusView;

    @NonNull
    public final AppCompatButton tjCheckBox;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvLookSpeaker;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvReplyMsg;

    @NonNull
    public final TextView tvReplyMsgCount;

    @NonNull
    public final TextView tvReplyMsgFake;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View vPlaceHolder;

    protected FragmentInteractiveChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             TextView btnBuy, ImageView btnClose,
                                             TopLoadingRecyclerView chatRecyclerView,
                                             ImageView hasMoreMsgButton, LiveInputLayoutFakeBinding hsLlInput,
                                             ImageView ivReplyMsg, RadiusImageView ivThumb,
                                             ConstraintLayout layoutGoods, LinearLayout layoutLookSpeaker,
                                             DDLiveLikeView liveView, RelativeLayout rlReplyMsg,
                                             StatusView statusView, AppCompatButton tjCheckBox,
                                             TextView tvDesc, TextView tvLookSpeaker, TextView tvPrice,
                                             TextView tvReplyMsg, TextView tvReplyMsgCount,
                                             TextView tvReplyMsgFake, TextView tvTitle, View vPlaceHolder) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBuy = btnBuy;
        this.btnClose = btnClose;
        this.chatRecyclerView = chatRecyclerView;
        this.hasMoreMsgButton = hasMoreMsgButton;
        this.hsLlInput = hsLlInput;
        this.ivReplyMsg = ivReplyMsg;
        this.ivThumb = ivThumb;
        this.layoutGoods = layoutGoods;
        this.layoutLookSpeaker = layoutLookSpeaker;
        this.liveView = liveView;
        this.rlReplyMsg = rlReplyMsg;
        this.statusView = statusView;
        this.tjCheckBox = tjCheckBox;
        this.tvDesc = tvDesc;
        this.tvLookSpeaker = tvLookSpeaker;
        this.tvPrice = tvPrice;
        this.tvReplyMsg = tvReplyMsg;
        this.tvReplyMsgCount = tvReplyMsgCount;
        this.tvReplyMsgFake = tvReplyMsgFake;
        this.tvTitle = tvTitle;
        this.vPlaceHolder = vPlaceHolder;
    }

    /**
     * Delegates with DataBindingUtil's default component; root and attachToRoot keep their usual
     * LayoutInflater meaning.
     */
    @NonNull
    public static FragmentInteractiveChatBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentInteractiveChatBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot,
                                                         @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding that DataBindingUtil maps to
        // this layout id; the cast holds because that binding is of this type or a subclass.
        return (FragmentInteractiveChatBinding)ViewDataBinding.<FragmentInteractiveChatBinding>inflateInternal(inflater, R.layout.fragment_interactive_chat, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentInteractiveChatBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no container layout params are applied and the caller must
        // attach the returned root itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentInteractiveChatBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable Object component) {
        // Passes null and false, which is the detached form that the one-argument inflate relies
        // on.
        return (FragmentInteractiveChatBinding)ViewDataBinding.<FragmentInteractiveChatBinding>inflateInternal(inflater, R.layout.fragment_interactive_chat, null, false, component);
    }

    public static FragmentInteractiveChatBinding bind(@NonNull View view) {
        // For a view tree that already exists; its root must have come from
        // fragment_interactive_chat, since the lookup goes by that layout id.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentInteractiveChatBinding bind(@NonNull View view, @Nullable Object component) {
        // The inherited bind resolves the binding class from the layout id, so passing a view from
        // another layout gives no binding of this type.
        return (FragmentInteractiveChatBinding)bind(component, view, R.layout.fragment_interactive_chat);
    }
}
