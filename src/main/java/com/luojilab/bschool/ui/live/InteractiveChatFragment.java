/*
 * Runs the chat panel of a live room: it pages message history in from the view model, merges it
 * with locally persisted messages, and appends live messages that arrive either through the
 * handler from getHandler or through EventBus subscriptions. processLogic builds the adapter and
 * registers every LiveData observer and click listener, and the first onResume then requests the
 * newest page with minId 0. The observer that receives each page reads the minId and action set by
 * the last loadPage call to decide whether to clear the list and where to scroll. Favor taps are
 * counted locally and sent in batches when the FavorTimer fires. The same view also shows the
 * product cart, a hot product card and an animated badge counting unread replies, driven by view
 * model results and EventBus events.
 */
package com.luojilab.bschool.ui.live;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.alibaba.fastjson.JSON;
import com.bytedance.volc.vod.scenekit.ui.video.steep.SpeedUtils;
import com.google.gson.JsonObject;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseWebFragment;
import com.luojilab.bschool.change.InteractiveChatViewModel;
import com.luojilab.bschool.data.event.HideSpeakInteractMsgEvent;
import com.luojilab.bschool.data.event.live.LiveMessageIdleEvent;
import com.luojilab.bschool.data.event.live.LiveOverPromptEvent;
import com.luojilab.bschool.data.event.live.LiveStatusChangeEvent;
import com.luojilab.bschool.data.event.live.MsgSendStatusEvent;
import com.luojilab.bschool.data.event.live.ShowSpeakInteractMsgEvent;
import com.luojilab.bschool.databinding.FragmentInteractiveChatBinding;
import com.luojilab.bschool.live.message.entity.LatestLiveQuestionEntity;
import com.luojilab.bschool.live.message.entity.MsgHistoryEntity;
import com.luojilab.bschool.live.message.entity.live.MessageShow;
import com.luojilab.bschool.live.message.event.AnimationPlayEvent;
import com.luojilab.bschool.live.message.event.LikeCountEvent;
import com.luojilab.bschool.live.message.event.LiveHotProductEvent;
import com.luojilab.bschool.live.message.event.LiveProductEvent;
import com.luojilab.bschool.live.message.event.ShowLiveQuestionEvent;
import com.luojilab.bschool.live.message.event.UpdateInteractMsgEvent;
import com.luojilab.bschool.live.message.event.UpdateMineMsgEvent;
import com.luojilab.bschool.ui.live.fragment.LiveProductFragment;
import com.luojilab.bschool.ui.live.timer.favor.FavorTimer;
import com.luojilab.bschool.utils.live.LiveHelper;
import com.luojilab.bschool.utils.live.MsgPersistUtil;
import com.luojilab.bschool.widgt.dialog.InputDlgV;
import com.luojilab.common.bean.LiveBaseInfoBean;
import com.luojilab.common.endlessRv.TopLoadingRecyclerView;
import com.luojilab.common.utils.ForegroundCallbacks;
import com.luojilab.common.utils.MultiClickUtil;
import com.luojilab.common.utils.ScreenUtils;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.common.utils.glide.GlideUtils;
import com.luojilab.common.utils.live.LiveUtils;
import com.luojilab.common.widgt.SpacesItemInteractDecoration;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.common.manage.NightModelManage;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.luojilab.ddlibrary.utils.SPUtilFav;
import com.luojilab.netsupport.utils.TimeCorrection;
import com.luojilab.utils.LiveProductReport;
import com.luojilab.utils.RouterMapping;
import com.luojilab.utils.data.CollectionUtil;
import com.luojilab.utils.router.ServiceNavigator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InteractiveChatFragment extends BaseWebFragment<InteractiveChatViewModel, FragmentInteractiveChatBinding> {
    public static final String INTERACTIVE_CHAT_LIVE_ID = "interactive_chat_live_id";
    public static final String INTERACTIVE_CHAT_LIVE_TITLE = "interactive_chat_live_title";
    /**
     * Cap on the adapter's messages; once the list holds this many after an append that scrolls to
     * the bottom, removeFirst is called to trim it.
     */
    private static final int MSG_COUNT = 1000;
    /**
     * Page size for history requests; the scroll target after a top pull also depends on it.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * When nonzero, the local-message time window starts at the first network message's time
     * instead of 0.
     */
    private int isMore = 1;//是否加载更多
    private MessageAdapter messageAdapter;
    private boolean mIsPageShown;
    private boolean mOnlySpeaker;
    private LiveProductFragment liveProductFragment;
    private String hotProductName;
    /**
     * Time of the first message in the previously received history page, used as the end of the
     * local-message window for the next, older page.
     */
    private long preStart;
    private Vibrator vibrator;
    /**
     * Favor taps not yet sent in a favor request.
     */
    private long favorCount = 0L;
    private InputDlgV inputDlgV;
    private FavorTimer favorTimer;
    private boolean isTimerStart = false;
    /**
     * Messages read back from MsgPersistUtil on each history result; only those inside the current
     * page's time window are merged in.
     */
    private LinkedList<MessageShow> localMsgs;
    /**
     * True while the user is not at the bottom of the list (set by scrollIdle and
     * LiveMessageIdleEvent, cleared by scrollEnd and the jump-to-bottom button); while true, new
     * messages only reveal hasMoreMsgButton instead of scrolling.
     */
    private boolean isIdle;
    private String liveId;
    private String liveTitle;
    /**
     * Set by live-status and live-over events; blocks opening the message input once the live has
     * ended.
     */
    private boolean isOver = false;
    /**
     * Exposes the receiver so message producers can post Message objects with what 1 to 4 and a
     * Bundle of fields; they are handled on the handler's looper.
     */
    public Handler getHandler() {
        return receiverHandler;
    }
    private final Handler receiverHandler = new ReceiveHandler(this);
    /**
     * 0 means a fresh load that clears the list and scrolls to the end; a nonzero value means a
     * top pull that prepends older messages.
     */
    private long minId;//用于翻页的标识
    /**
     * Text appended as a TYPE_SPEAKER_ACTION item after the next page arrives; empty when
     * loadPage(long) is used.
     */
    private String action;//加载完成后追加显示的提示文案
    /**
     * Whether the expanding reply animation has already run; showReplyLayout asks for the
     * animation only while this is false.
     */
    private  boolean hasShowReplyAnim;
    /**
     * Total reply count from the server plus replies counted from live UpdateInteractMsgEvent
     * events; unread count is derived from it in showReplyLayout.
     */
    private int mReplyCount;
    private ValueAnimator replyMsgShowAnim;
    private ValueAnimator replyMsgHideAnim;


    //主播回复消息有几条未读
    private int unreadReplyCount;
    /**
     * Guards loadReply so the reply-count request is sent at most once per fragment instance.
     */
    private boolean mHasLoadReply;

    public InteractiveChatFragment() {
        // Required empty public constructor
    }

    /**
     * Holds the fragment only through a WeakReference, so queued messages do not keep a destroyed
     * fragment alive; messages are ignored once it has been collected.
     */
    private static class ReceiveHandler extends Handler {
        private WeakReference<InteractiveChatFragment> weakReference;
        public ReceiveHandler(InteractiveChatFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InteractiveChatFragment chatFragment = weakReference.get();
            if (null == chatFragment) {
                return;
            }
            Bundle bundle = msg.getData();
            switch (msg.what) {
                //互动消息，只看主讲时不显示
                case 1:
                    // what 1 is an ordinary interactive message: it is dropped while only-speaker
                    // mode is on, otherwise it falls through into case 2 and is built the same
                    // way.
                    if (chatFragment.mOnlySpeaker) {
                        return;
                    }
                //主讲的互动消息
                case 2:
                    String userId = bundle.getString("userId");
                    String name = bundle.getString("name");
                    String content = bundle.getString("content");
                    String avatar = bundle.getString("avatar");
                    int msgType = bundle.getInt("msgType", 0);
                    String contentType = bundle.getString("contentType");
                    UUID uuid = (UUID)bundle.getSerializable("uuid");
                    String msgID = bundle.getString("msgID");
                    long time = bundle.getLong("time");
                    String location = bundle.getString("location");
                    // msg.what == 2 passes isSpeaker true, which in only-speaker mode routes the
                    // message into the adapter's temp cache and always scrolls to the bottom.
                    chatFragment.addMessage(userId, msgID, name, content, uuid, avatar, msgType, contentType, location, time, msg.what == 2);
                    break;
                //主讲消息
                case 3:
                    chatFragment.addSpeakerMessage(bundle);
                    break;
                //删除消息
                case 4:
                    String msgId = bundle.getString("msgID");
                    // Uses messageAdapter directly, so this handler must not receive a delete
                    // before processLogic has created the adapter.
                    chatFragment.messageAdapter.deleteMsg(msgId);
                    break;
                default:break;
            }
        }
    }
    /**
     * Arguments carry the live id and title; processLogic reads them back, so use this factory
     * rather than the bare constructor.
     */
    public static InteractiveChatFragment newInstance(String liveId, String liveTitle) {
        InteractiveChatFragment fragment = new InteractiveChatFragment();
        Bundle args = new Bundle();
        args.putString(INTERACTIVE_CHAT_LIVE_ID, liveId);
        args.putString(INTERACTIVE_CHAT_LIVE_TITLE, liveTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_interactive_chat;
    }

    /**
     * Runs once the binding exists and wires everything; the first history request is deferred to
     * onResume through onPageShown.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            liveId = bundle.getString(INTERACTIVE_CHAT_LIVE_ID);
            liveTitle = bundle.getString(INTERACTIVE_CHAT_LIVE_TITLE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Sets a field of TopLoadingRecyclerView that is named for blocking focus on child views.
        binding.chatRecyclerView.fobbidenChildFocus = true;
        binding.chatRecyclerView.setLayoutManager(linearLayoutManager);
        binding.chatRecyclerView.addItemDecoration(new SpacesItemInteractDecoration(DeviceUtils.dip2px(getActivity(), 6), DeviceUtils.dip2px(getActivity(), 8)));
        messageAdapter = new MessageAdapter(getActivity(), getChildFragmentManager(), liveId);
        binding.chatRecyclerView.setAdapter(messageAdapter);
        binding.chatRecyclerView.setPullRefreshEnabled(true);

        //有新消息时点击滚动到底部
        binding.hasMoreMsgButton.setOnClickListener(this);
        //点赞
        binding.hsLlInput.ivLottieInspire.setOnClickListener(this);
        //弹出输入框
        binding.hsLlInput.messageInput.setOnClickListener(this);
        binding.layoutLookSpeaker.setOnClickListener(this);
        binding.rlReplyMsg.setOnClickListener(this);
        initInspireView();
        binding.tjCheckBox.setClickable(false);

        // mOnlySpeaker starts false, so on a fresh fragment this takes the "off" branch.
        if (mOnlySpeaker) {
            binding.tjCheckBox.setBackgroundResource(R.drawable.live_speaker_check_on);
        } else {
            binding.tjCheckBox.setBackgroundResource(R.drawable.live_speaker_check_off);
        }
        // FavorTimer calls sendFavorRequest when it fires; sendFavor restarts it only when no
        // batch is already pending.
        favorTimer = new FavorTimer(this::sendFavorRequest);
        Integer res[] = new Integer[]{R.drawable.live_yqf_01, R.drawable.live_yqf_02, R.drawable.live_yqf_03};
        binding.liveView.addLikeImages(res);
        //获取直播间点赞数
        viewModel.getLiveLikeCount(liveId);
        viewModel.getLiveProductList(liveId);
        //下拉加载更多监听
        binding.chatRecyclerView.setLoadingListener(new TopLoadingRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //获取当前的第一条消息的ID,用于拉取历史消息
                MessageShow firstMessage = messageAdapter.getFirstMessage();
                // Passes the id of the oldest loaded message as the paging cursor; with an empty
                // list it passes 0, which loadPage treats as a fresh load.
                long firstMsgId = firstMessage == null ? 0 : Long.parseLong(firstMessage.getMsgID());
                //请求更多数据
                loadPage(firstMsgId);
            }

            @Override
            public void onLoadMore() {

            }
        });

        // A cart status result shows or hides the cart button; showCartBtn reports an exposure
        // only when the button becomes visible.
        viewModel.getLiveProductCartStatus().observe(this, (result) -> {
            showCartBtn(result);
        });

        viewModel.getLiveHotProductStatus().observe(this, (result) -> {
            showHotProduct(result);
        });
        binding.chatRecyclerView.setRecyclerListener(new TopLoadingRecyclerView.RecyclerListener() {
            @Override
            public void scrollEnd() {
                // Reaching the bottom hides the new-message button and resumes auto-scrolling for
                // incoming messages.
                binding.hasMoreMsgButton.setVisibility(View.GONE);
                isIdle = false;
            }
            @Override
            public void scrollIdle() {
                isIdle = true;
            }
        });
        viewModel.getErrorMsg().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorMsg) {
                // A null error value shows the empty state; any other value shows the error text.
                if (errorMsg == null) {
                    binding.statusView.empty();
                } else {
                    binding.statusView.error(errorMsg);
                }
            }
        });
        viewModel.getLiveMsgList().observe(this, new Observer<MsgHistoryEntity>() {
            @Override
            public void onChanged(MsgHistoryEntity msgHistoryEntity) {
                //下拉加载的,不清理列表
                //其他情况下是重新请求的,需要清理一下
                if(minId == 0){
                    // A fresh load (minId 0) replaces the whole list; a top pull keeps it and
                    // prepends.
                    messageAdapter.clear();
                }
                binding.chatRecyclerView.refreshComplete();
                List<MsgHistoryEntity.ListBean> list = msgHistoryEntity.getList();
                LinkedList<MessageShow> messageShows = new LinkedList<>();
                // With no list and nothing already shown, show the empty state; with no list after
                // earlier content, keep what is there.
                if (list == null && messageAdapter.getItemCount() == 0) {
                    binding.statusView.empty();
                    return;
                }else if (list == null){
                    return;
                }
                // Walks the page from its last entry to its first, so messageShows is in the
                // reverse of the server's order before it is inserted; entries without a user are
                // skipped.
                for (int i = list.size() - 1; i >=0 ; i--) {
                    MsgHistoryEntity.ListBean historyBean = list.get(i);
                    MsgHistoryEntity.ListBean.UserBean user = historyBean.getUser();
                    if (user != null) {
                        int msgType;
                        // Speaker messages become speaker-side items; everything else becomes a
                        // "me" or "other" item depending on the sender id.
                        if (historyBean.getMsg_type() == MsgHistoryEntity.MSG_TYPE_SPEAKERS) {
                            MessageShow speakerMsgShow;
                            String contentType = historyBean.getType();
                            if ("CARD".equals(contentType)){
                                //摘录卡片
                                msgType = MessageShow.TYPE_NAME_CARD;
                                speakerMsgShow = new MessageShow.Builder(msgType, true)
                                        .username(historyBean.getUser().getNickname())
                                        .portraitUri(historyBean.getUser().getAvatar())
                                        .userId(historyBean.getUser().getUser_id() + "")
                                        .msgID(String.valueOf(historyBean.getMsg_id()))
                                        .build();
                            }else{
                                // new_type, when present, overrides type for choosing the item
                                // layout, while contentType on the builder keeps the original
                                // type.
                                if (!TextUtils.isEmpty(historyBean.getNew_type())) {
                                    contentType = historyBean.getNew_type();
                                }
                                msgType = getMsgTypeByContentType(contentType);
                                speakerMsgShow = new MessageShow.Builder(msgType, true)
                                        .userId(historyBean.getUser().getUser_id() + "")
                                        .username(historyBean.getUser().getNickname())
                                        .message(historyBean.getContent())
                                        .contentType(historyBean.getType())
                                        .portraitUri(historyBean.getUser().getAvatar())
                                        .imageUrl(historyBean.getImageUri())
                                        .largeImageUrl(historyBean.getUrl())
                                        .aspectRatio(historyBean.getAspect_ratio())
                                        .time(historyBean.getMsg_time())
                                        .msgID(String.valueOf(historyBean.getMsg_id()))
                                        .replyInfo(historyBean.getReply_info() ==null ? new MsgHistoryEntity.ListBean.ReplyInfoMsg():historyBean.getReply_info().getReply_info())
                                        .questionList(historyBean.getReply_info() == null ? new ArrayList<>() : historyBean.getReply_info().getQuestion_list())
                                        .userInfoList(historyBean.getReply_info() == null ? new ArrayList<>() : historyBean.getReply_info().getUser_info_list())
                                        .imgLink(historyBean.getContent())
                                        .imageForwardUrl(historyBean.getImage_forward_url())
                                        .build();
                            }
                            messageShows.add(speakerMsgShow);
                        } else {
                            //不是主持人回复
                            //是否是自己发的：自己发的为0，其他人的为1
                            msgType = user.getUser_id() == AccountUtils.getInstance().getUserId() ? MessageShow.TYPE_MESSAGE_ME : MessageShow.TYPE_MESSAGE_OTHER;
                            String msgUuidText = historyBean.getMsguuid();
                            // Starts as a random UUID, which is kept if msguuid is missing or
                            // cannot be parsed.
                            UUID messageUuid = UUID.randomUUID();
                            try {
                                // A dashless id gets dashes inserted after 8, 12, 16 and 20 hex
                                // digits, for example 0123456789abcdef0123456789abcdef becomes
                                // 01234567-89ab-cdef-0123-456789abcdef, so UUID.fromString can
                                // parse it.
                                if(!msgUuidText.contains("-")){
                                    msgUuidText = msgUuidText.replaceFirst("([0-9a-fA-F]{8})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]+)", "$1-$2-$3-$4-$5");
                                }
                                messageUuid = UUID.fromString(msgUuidText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //TEXT类型的消息按提问显示
                            if("TEXT".equals(historyBean.getType())){
                                // Rewrites the bean's type in place so the item renders as a
                                // question.
                                historyBean.setType("ASKME");
                            }
                            MessageShow messageShow = new MessageShow.Builder(msgType, false)
                                    .userId(historyBean.getUser().getUser_id() + "")
                                    .username(historyBean.getUser().getNickname())
                                    .message(historyBean.getContent())
                                    .contentType(historyBean.getType())
                                    .messageId(messageUuid)
                                    .portraitUri(historyBean.getUser().getAvatar())
                                    .imageUrl(historyBean.getImageUri())
                                    .largeImageUrl(historyBean.getUrl())
                                    .time(historyBean.getMsg_time())
                                    .msgID(String.valueOf(historyBean.getMsg_id()))
                                    .build();
                            messageShows.add(messageShow);
                        }
                    }
                }
                // An empty result on a top pull changes nothing; the list is left as it is.
                if (messageShows.size() == 0 && minId != 0) {
                    return;
                }
                // Builds the time window [start, end] for local messages matching this page: a
                // fresh load ends at the corrected current time, a top pull ends at the previous
                // page's first time, and start is this page's first time when isMore is nonzero.
                // For example, pages whose first times are 900 and then 500 give windows [900,
                // now] and then [500, 900].
                long start = 0, end;
                if (messageShows.size() == 0) {
                    end = TimeCorrection.getTime();
                } else {
                    long firstTime = messageShows.getFirst().getMessageTime();
                    end = preStart;
                    preStart = firstTime;
                    if (minId == 0) {
                        end = TimeCorrection.getTime();
                    }
                    if (isMore != 0) {
                        start = firstTime;
                    }
                }
                // Reads the persisted local messages again on every page, so messages stored since
                // the last page are included.
                localMsgs = MsgPersistUtil.readMsgs(getActivity(), liveId);

                LinkedList<MessageShow> localMessages = MessageShow.findMsgsDurTime(localMsgs, start, end);
                // Drops local messages whose message id also appears in this page, so a message
                // held both locally and from the server is shown once.
                Set<Object> set = new HashSet<>();
                for (MessageShow messageShow : messageShows) {
                    set.add(messageShow.getmMessageId());
                }
                for (Iterator<MessageShow> it = localMessages.iterator(); it.hasNext();){
                    MessageShow msg = it.next();
                    if (set.contains(msg.getmMessageId()))
                        it.remove();
                }
                binding.statusView.dismiss();
                // This comparison is true only when mOnlySpeaker is false; local messages are
                // merged only then, and only-speaker pages show network messages alone.
                if ((mOnlySpeaker ? 2 : 0) == 0) {
                    messageShows = MessageShow.mergeLocalNetMessages(messageShows, localMessages);
                    messageAdapter.insertHistory(messageShows);
                } else {
                    messageAdapter.insertHistory(messageShows);
                }

                // The action text is set by the only-speaker toggle and shows which mode is now
                // active.
                if (!TextUtils.isEmpty(action)) {
                    MessageShow activeMessageShow = new MessageShow.Builder(MessageShow.TYPE_SPEAKER_ACTION, true)
                            .message(action)
                            .build();
                    messageAdapter.addMsg(activeMessageShow);
                }
                // Read before the delay so the scroll target matches the list as it stood after
                // this insert.
                int count = messageAdapter.getItemCount();

                // The 100 ms delay lets the RecyclerView lay out the inserted items before
                // scrolling.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(minId == 0){
                            binding.chatRecyclerView.scrollToPosition(count-1);
                        }else{
                            // count - (count + 1 - PAGE_SIZE) reduces to PAGE_SIZE - 1, so after a
                            // top pull with 45 items the list scrolls to position 19, near the
                            // boundary between new and old items.
                            binding.chatRecyclerView.scrollToPosition(count -(count+1-PAGE_SIZE));
                        }
                    }
                }, 100);
            }
        });
        viewModel.getCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                // The server count includes taps already sent. Taps made since the last request
                // are added on top until they are sent with the next batch.
                long shown = count + favorCount;
                // The tag stores the numeric count; sendFavor and the LikeCountEvent handlers
                // parse it back with toString, which works whether the tag holds an Integer or a
                // Long.
                binding.hsLlInput.tvCount.setText(invokeNum(shown));
                binding.hsLlInput.tvCount.setTag(shown);
                //点赞数更新后发消息同步起来
                EventBus.getDefault().post(new LikeCountEvent(InteractiveChatFragment.class, liveId, shown));
            }
        });
        // The vibrator is only obtained on API 23 and later; on older devices vibrator stays null
        // and sendFavor skips vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            vibrator = (Vibrator) ForegroundCallbacks.currentActivity()
                    .getSystemService(ForegroundCallbacks.currentActivity().VIBRATOR_SERVICE);
        }
        //回复我的消息
        loadReply();
        // Reply count from the server seeds mReplyCount and updates the badge.
        viewModel.getReplyCount().observe(this, new Observer<Integer>() {

            @Override
            public void onChanged(Integer count) {
                mReplyCount = count;
                showReplyLayout(count);
            }
        });
        // Closing only hides the hot product card; a later hot product result or event can show it
        // again.
        binding.btnClose.setOnClickListener((pv)->{
            binding.layoutGoods.setVisibility(View.GONE);
        });
        binding.btnBuy.setOnClickListener(this);
        binding.hsLlInput.btnCart.setOnClickListener(this);

    }

    private void loadReply(){
        if(!mHasLoadReply){
            mHasLoadReply = true;
            // Requests the reply count once with the arguments 20 and 0 for this live; the result
            // comes back through getReplyCount.
            viewModel.getLiveUserReplyMsgCount(20,0,liveId);
        }
    }

    /**
     * 启发动画
     */
    public void initInspireView() {
        binding.hsLlInput.tvCount.setVisibility(View.VISIBLE);
        binding.hsLlInput.ivLottieInspire.setVisibility(View.VISIBLE);
        // Seeds the tag with 0 so sendFavor and the LikeCountEvent handlers can parse it before
        // any count has arrived.
        binding.hsLlInput.tvCount.setTag(Integer.valueOf(0));
    }


    private void loadPage(long minMsgId) {
        loadPage(minMsgId, "");
    }
    private void loadPage(long minMsgId, String action) {
        // Scope 2 asks the server for speaker messages only, 0 for all messages.
        int msgScope = mOnlySpeaker ? 2 : 0;
        this.minId = minMsgId;
        this.action = action;
        // The loading view appears only for a fresh load into an empty list; top pulls rely on the
        // header spinner instead.
        if(minMsgId == 0 && messageAdapter.getItemCount() == 0){
            binding.statusView.loading();
        }
        viewModel.getLiveMsgList(liveId, PAGE_SIZE, msgScope, minMsgId);
    }

    /**
     * 根据内容类型获取主讲消息的条目类型
     *
     * @param contentType 内容类型
     */
    private int getMsgTypeByContentType(String contentType) {
        int msgType = MessageShow.TYPE_SPEAKER;
        // Switching on a String dereferences it, so contentType must not be null. Types not listed
        // keep TYPE_SPEAKER.
        switch (contentType) {
            //摘录带来对应的主持人回复
            case "CARD_REPLY":
                msgType = MessageShow.TYPE_MANAGER_REPLY;
                break;
            //摘录
            case "CARD":
                msgType = MessageShow.TYPE_NAME_CARD;
                break;
            //提问带来对应的主持人回复
            case "DIALOGUE_REPLY":
                msgType = MessageShow.TYPE_TEACHER_REPLY;
                break;
        }
        return msgType;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveMessageIdleEvent liveMessageIdleEvent) {
        isIdle = true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.hasMoreMsgButton) {
            // Jump-to-bottom works only in portrait; in landscape the tap does nothing and the
            // button stays visible.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                messageAdapter.notifyDataSetChanged();
                int count = messageAdapter.getItemCount();
                binding.chatRecyclerView.scrollToPosition(count - 1);
                binding.hasMoreMsgButton.setVisibility(View.GONE);
                isIdle = false;
            }
        } else if (id == R.id.iv_lottie_inspire) {
            // Favor taps, the cart, the buy button and the message input all send guests to guest
            // login first and do nothing more.
            if (!AccountUtils.getInstance().isUserLogined()) {
                ServiceNavigator.getAccountService().guestLogin(getContext());
                return;
            }
            sendFavor();
            showInspireLottieAnim();
        } else if (id == R.id.btn_cart) {
            if (!AccountUtils.getInstance().isUserLogined()) {
                ServiceNavigator.getAccountService().guestLogin(getContext());
                return;
            }
            // The product sheet is opened with a route URI carrying liveId and title and sized to
            // the fragment's root height.
            String routerURI =String.format("bschool://live/products?liveId=%s&title=%s", liveId, liveTitle);
            liveProductFragment = LiveProductFragment.newInstance(routerURI, binding.getRoot().getHeight());
            liveProductFragment.show(getChildFragmentManager(), liveProductFragment.getTag());

            LiveProductReport.reportShowListExpo(liveId, liveTitle);
        } else if (id == R.id.btn_buy) {
            if (!AccountUtils.getInstance().isUserLogined()) {
                ServiceNavigator.getAccountService().guestLogin(getContext());
                return;
            }
            // The buy button's tag holds the product route set by showHotProduct or the hot
            // product event; an empty tag makes the tap do nothing.
            String routerUrl = (String)view.getTag();
            if(routerUrl != null && !routerUrl.isEmpty()){
                RouterMapping.open(getContext(), routerUrl);
                LiveProductReport.reportHotProductClick(liveId, liveTitle, hotProductName);
            }
        } else if (id == R.id.message_input) {
            if (!AccountUtils.getInstance().isUserLogined()) {
                ServiceNavigator.getAccountService().guestLogin(getContext());
                return;
            }
            // Once the live has ended a toast is shown instead of the input dialog.
            if(isOver){
                ToastUtils.showToastWithApplicationContext(R.string.live_broadcast_end_prompt);
            }else{
                openMessageInput();
            }
        } else if (id == R.id.layoutLookSpeaker) {
            //只看主播显示状态
            if (!mOnlySpeaker) {
                // The background is set from the state before the flip, so it ends up showing the
                // new state.
                binding.tjCheckBox.setBackgroundResource(R.drawable.live_speaker_check_on);
            } else {
                binding.tjCheckBox.setBackgroundResource(R.drawable.live_speaker_check_off);
            }
            String string;
            mOnlySpeaker = !mOnlySpeaker;
            if (mOnlySpeaker) {
                string = "只看主讲功能已开启";
            } else {
                string = "只看主讲功能已关闭";
            }
            ToastUtils.showToastWithApplicationContext(string);
            // Reloads from minId 0 so the list is rebuilt for the new scope, and the toast text is
            // appended as an action item once the page arrives.
            loadPage(0,string);//加载新的一页
        } else if (id == R.id.rl_reply_msg) {
            // The event that shows the reply panel is posted only when
            // MultiClickUtil.isMultiClick(1000) returns true.
            if(MultiClickUtil.isMultiClick(1000))
            EventBus.getDefault().post(new ShowSpeakInteractMsgEvent());
        }
    }


    /**
     * 打开输入框
     */
    private void openMessageInput() {

        // Returns without opening when there is no live token and the live is over; in every other
        // case the dialog is shown.
        if (TextUtils.isEmpty(LiveUtils.getInstance().getLiveToken()) && isOver) {
            return;
        }
        showInputDialog();
    }

    private void showInputDialog() {
        // The dialog is created once and reused; each opening resets its location-message status
        // to 0 and installs a new text watcher.
        if (inputDlgV == null) {
            inputDlgV = new InputDlgV(getActivity(), R.style.inputDialogV);
        }
        //开启键盘的时候，清除定位消息的状态
        inputDlgV.setLocationMsgStatus(0);
        inputDlgV.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the dialog's text into the input bar as the user types.
                binding.hsLlInput.messageInput.setText(s);
            }
        });
        inputDlgV.show();
    }

    /**
     * Handles one favor tap: plays the like animation, bumps the displayed count, broadcasts it
     * and makes sure a send is scheduled.
     */
    private void sendFavor() {
        // Taps are ignored while the inspire button is hidden.
        if (binding.hsLlInput.ivLottieInspire.getVisibility() != View.VISIBLE) {
            return;
        }
        try {
            binding.liveView.addFavor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (vibrator != null)
            vibrator.vibrate(10);
        // favorCount collects taps until sendFavorRequest sends them; the displayed count already
        // includes them.
        favorCount++;
        long count = Long.parseLong(binding.hsLlInput.tvCount.getTag().toString()) + 1;
        binding.hsLlInput.tvCount.setText(invokeNum(count));
        binding.hsLlInput.tvCount.setTag(count);
        //点赞数更新后发消息同步起来
        EventBus.getDefault().post(new LikeCountEvent(InteractiveChatFragment.class, liveId, count));
        // While a send is pending, further taps only add to favorCount; the first tap after a send
        // restarts the timer.
        if (isTimerStart) {
            return;
        }
        isTimerStart = true;
        favorTimer.reStart();
    }


    /**
     * Zero or negative counts show placeholder text instead of a number; positive counts are
     * formatted by LiveHelper.parseLikeNumber.
     */
    private String invokeNum(long count) {
        if (count <= 0) {
            return "有启发";
        } else {
            return (LiveHelper.parseLikeNumber(count));
        }
    }

    /**
     * 点赞请求
     */
    private void sendFavorRequest() {
        // Clears the pending flag and counter before the request, so taps made while the request
        // runs start a new batch. For example, 7 taps send 7 and reset favorCount to 0.
        isTimerStart = false;
        long sent = favorCount;
        favorCount = 0L;
        viewModel.liveLikeCount(liveId, sent);
    }


    private void showInspireLottieAnim() {
        // The Lottie animation is loaded against the current foreground activity and skipped when
        // there is none.
        if (ForegroundCallbacks.currentActivity() == null) {
            return;
        }
        Boolean isNightMode = NightModelManage.getInstance(ForegroundCallbacks.currentActivity()).getIsNightMode();
        boolean activityLive = LiveCustomThemeMode.getInstance().isActivityLive();
        binding.hsLlInput.ivLottieInspire.setBackgroundResource(activityLive?R.drawable.live_input_bg_activity_theme:R.drawable.bg_corner_f7f7f7_0df7f7f7_corner_20dp);
        String fileName = "live_inspire_anim.json";
        // The night file is used only in night mode without the activity theme; the activity theme
        // always gets the day file.
        if (isNightMode && !activityLive) {
            fileName = "live_inspire_anim_night.json";
        }
        LottieComposition.Factory.fromAssetFileName(ForegroundCallbacks.currentActivity(), fileName, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                if (ForegroundCallbacks.currentActivity() == null) {
                    return;
                }
                // Loading finishes in a callback, so the activity is checked again before the
                // composition is played.
                if (!ForegroundCallbacks.currentActivity().isDestroyed() && !ForegroundCallbacks.currentActivity().isFinishing()) {
                    binding.hsLlInput.ivLottieInspire.setComposition(composition);
                    binding.hsLlInput.ivLottieInspire.playAnimation();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnimationPlayEvent media) {
        if (binding.hsLlInput.ivLottieInspire.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only runs while the inspire button is visible.
        autoSend();
    }

    /**
     * 独立的点赞动画，以高频率连续播放30次启发动画
     */
    private void autoSend() {
        // Schedules 30 like animations 200 ms apart, at 0, 200, ... 5800 ms, so the burst lasts
        // about 5.8 seconds. Each call creates its own main-thread Handler, so these runnables are
        // not cleared by onDestroy.
        for (int i = 0; i < 30; i++) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        binding.liveView.addFavor();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200 * i);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgSendStatusEvent statusEvent) {
        // Marks the locally sent message with this uuid as sent or failed.
        messageAdapter.parserMsgSendStatus(statusEvent.uuid, statusEvent.isSuccess);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LikeCountEvent count) {
        if (count == null) {
            return;
        }
        // Non-positive counts and this fragment's own broadcasts are ignored.
        if (count.likeCount <= 0) {
            return;
        }
        if (count.mFrom == getClass()) {
            return;
        }
        long tag = Long.parseLong(binding.hsLlInput.tvCount.getTag().toString());
        // The shown count only ever goes up: with a tag of 50, an event of 48 is ignored and an
        // event of 60 is applied.
        if (count.likeCount > tag) {
            binding.hsLlInput.tvCount.setText(invokeNum(count.likeCount));
            binding.hsLlInput.tvCount.setTag(count.likeCount);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveProductEvent productEvent) {
        //没数据
        if(productEvent == null){
            return;
        }
        // Events posted by this class are ignored.
        if(productEvent.mFrom == getClass()){
            return;
        }
        // The new product data is passed to the product sheet only while it is attached and
        // visible.
        if (productEvent.obj != null && liveProductFragment != null) {
            if(liveProductFragment.isAdded() && liveProductFragment.isVisible()){
                liveProductFragment.notifyProductUpdate(productEvent.obj);
            }
        }
        //0个产品不显示
        if (productEvent.productCount <= 0) {
            showCartBtn(false);
            updateLikeViewLp(false);

        } else {
            showCartBtn(true);
            updateLikeViewLp(true);
        }
    }
    private void updateLikeViewLp(boolean hasCart){
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.liveView.getLayoutParams();
        if(hasCart){
            // The like view sits 55 dp from the end when the cart button is shown and 5 dp when it
            // is not, so the two views do not overlap.
            layoutParams.setMarginEnd(SpeedUtils.dp2px(getContext(), 55));//55dp
        }else{
            layoutParams.setMarginEnd(SpeedUtils.dp2px(getContext(), 5));//5dp
        }
        binding.liveView.setLayoutParams(layoutParams);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveHotProductEvent event){
        //没数据
        if(event == null){
            return;
        }
        if(event.mFrom == getClass()){
            return;
        }
        if (event.obj != null && liveProductFragment != null) {
            if(liveProductFragment.isAdded() && liveProductFragment.isVisible()){
                liveProductFragment.notifyProductUpdate(event.obj);
            }
        }
        //需要展示且有数据时显示热卖商品，否则隐藏
        if (event.isShow && event.obj != null) {
            JsonObject jsonObject = event.obj.get("product").getAsJsonObject();
            binding.layoutGoods.setVisibility(View.VISIBLE);
            String imageUrl = jsonObject.get("product_image").getAsString();
            String title = jsonObject.get("product_title").getAsString();
            String des = jsonObject.get("intro_title").getAsString();
            String price = jsonObject.get("price").getAsString();
            String button = jsonObject.get("btn_name").getAsString();
            String productDdUrl = jsonObject.get("product_ddurl").getAsString();
            GlideUtils.getInstance().loadNormal(getContext(), binding.ivThumb, imageUrl);
            binding.tvTitle.setText(title);
            binding.tvDesc.setText(des);
            // The price text is always shown here, unlike showHotProduct, which can hide it by
            // product type.
            binding.tvPrice.setText("¥ " + price);
            binding.btnBuy.setText(button);
            if(productDdUrl != null){
                binding.btnBuy.setTag(productDdUrl);
            }else{
                binding.btnBuy.setTag("");
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.layoutGoods.getLayoutParams();
            // Integer division happens first, so width is screenWidth / 3 * 2; 1080 gives 720, and
            // 1081 gives 720 as well.
            layoutParams.width = ScreenUtils.getScreenWidth() / 3 * 2;
            binding.layoutGoods.setLayoutParams(layoutParams);

        } else {
            binding.layoutGoods.setVisibility(View.GONE);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateMineMsgEvent msgEvent) {
        // Passes the server message id to the adapter for the local message with this uuid.
        messageAdapter.updateMinMsg(msgEvent.uuid, msgEvent.msgId);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeCountThread(LikeCountEvent count) {
        if (count == null) {
            return;
        }
        if (count.likeCount <= 0) {
            return;
        }

        if (count.mFrom == getClass()) {
            return;
        }
        long tag = Long.parseLong(binding.hsLlInput.tvCount.getTag().toString());
        if (count.likeCount > tag) {
            binding.hsLlInput.tvCount.setText(invokeNum(count.likeCount));
            binding.hsLlInput.tvCount.setTag(count.likeCount);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveStatusChangeEvent event) {
       //结束了
        isOver = true;
    }
    /**
     * Sticky, so a live-over event posted before this fragment registered is still delivered when
     * it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEventMainThread(LiveOverPromptEvent event) {
        //结束了
        isOver = true;
        binding.hsLlInput.messageInput.setHint(R.string.live_broadcast_end_prompt);
    }
    @Override
    protected int configDefaultRigsterFlags() {
        return 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageShown();
    }

    private void onPageShown() {
        // Loads the newest page only on the first resume; later resumes keep the existing list.
        if (!mIsPageShown) {
            mIsPageShown = true;
            loadPage(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued chat messages so none are handled after destruction; the receiver only
        // holds the fragment weakly anyway.
        receiverHandler.removeCallbacksAndMessages(null);
        if(vibrator != null){
            vibrator.cancel();
        }
    }

    /**
     * 主播发的消息
     *
     * @param bundle 消息
     */
    private void addSpeakerMessage(Bundle bundle) {
        String userId = bundle.getString("userId");
        String name = bundle.getString("name");
        String content = bundle.getString("content");
        String avatar = bundle.getString("avatar");
        int msgType = bundle.getInt("msgType", 0);
        String contentType = bundle.getString("contentType");
        String imageUri = bundle.getString("imageUri");
        String largeImageUri = bundle.getString("largeImageUri");
        long time = bundle.getLong("time");
        float aspectRatio = bundle.getFloat("aspectRatio");
        int imageSize = bundle.getInt("imageSize");
        String msgID = bundle.getString("msgID");
        String cardInfo = bundle.getString("card_info");
        String imgLink = bundle.getString("image_link");
        String imageForwardUrl = bundle.getString("image_forward_url");
        int imageLikeStatus = bundle.getInt("img_like_status");
        int imageLikeCount = bundle.getInt("img_likes_count");
        int imageShareCount = bundle.getInt("img_share_count");
        long imageLikeTimeStamp = bundle.getLong("timestamp");

        String question_list = bundle.getString("question_list");
        String reply_info = bundle.getString("reply_info");
        String user_info_list = bundle.getString("user_info_list");
        String qaInfo = bundle.getString("qa_info");
        String location = bundle.getString("location");
        // A QA message with qa_info and a non-empty question url is turned into a
        // ShowLiveQuestionEvent with the given delay and is not added to the chat list; otherwise
        // it is added as an ordinary speaker message.
        if ("QA".equals(contentType) && qaInfo != null) {
            LatestLiveQuestionEntity.LiveQuestion liveQuestion =
                    JSON.parseObject(qaInfo, LatestLiveQuestionEntity.LiveQuestion.class);
            int delay = bundle.getInt("delay_sec");
            if (liveQuestion != null && !TextUtils.isEmpty(liveQuestion.url)) {
                EventBus.getDefault().post(new ShowLiveQuestionEvent(liveQuestion, false, delay));
                return;
            }
        }

        addSpeakerMessage(userId, name, content, avatar, msgType, contentType, location, imageUri, largeImageUri, aspectRatio, imageSize, time,
                msgID, cardInfo, reply_info, question_list, user_info_list, imgLink, imageForwardUrl, imageLikeStatus, imageLikeCount, imageShareCount, imageLikeTimeStamp);
    }

    private void addSpeakerMessage(String userId, String name, String content, String avatar, int msgType, String contentType,
                                   String  location,String imageUri, String largeImageUri, float aspectRatio, int imageSize,
                                   long time, String msgID, String cardInfo, String replyInfo, String questionList, String userInfoList, String imageLink, String imageForwardUrl, int imageLikeStatus, int imageLikeCount, int imageShareCount, long imageLikeTimeStamp) {
        // Card, reply, question and user-info JSON strings are parsed here; they come from the
        // bundle and may be absent.
        MsgHistoryEntity.ListBean.CardInfoBean cardInfoBean = CoreUtils.json2Bean(cardInfo, MsgHistoryEntity.ListBean.CardInfoBean.class);
        MsgHistoryEntity.ListBean.ReplyInfoMsg replyInfoMsg = JSON.parseObject(replyInfo, MsgHistoryEntity.ListBean.ReplyInfoMsg.class);
        List<MsgHistoryEntity.ListBean.RefererQuestion> questions = JSON.parseArray(questionList, MsgHistoryEntity.ListBean.RefererQuestion.class);
        List<MsgHistoryEntity.ListBean.ReplyUserInfo> userInfos = JSON.parseArray(userInfoList, MsgHistoryEntity.ListBean.ReplyUserInfo.class);
        //是卡片回复， 有主持人的回复
        if("CARD_REPLY".equals(contentType) && !CollectionUtil.isEmpty(userInfos)){
            for (int i = 0; i < userInfos.size(); i++) {
                if(userInfos.get(i).getUser_id() ==AccountUtils.getInstance().getUserId() ){
                    EventBus.getDefault().post(new UpdateInteractMsgEvent());
                    break;
                }
            }
        }
        // A dialogue reply that quotes a question whose msg_uid is the current user's id also
        // posts a single UpdateInteractMsgEvent.
        if("DIALOGUE_REPLY".equals(contentType) && !CollectionUtil.isEmpty(questions)){
            for (int i = 0; i < questions.size(); i++) {
                MsgHistoryEntity.ListBean.RefererQuestion refererQuestion = questions.get(i);
                if(refererQuestion.getMsg_uid()== AccountUtils.getInstance().getUserId()){
                    EventBus.getDefault().post(new UpdateInteractMsgEvent());
                    break;
                }
            }
        }



        MessageShow messageShow = new MessageShow.Builder(msgType, true)
                .userId(userId)
                .username(name)
                .message(content)
                .contentType(contentType)
                .portraitUri(avatar)
                .imageUrl(imageUri)
                .largeImageUrl(largeImageUri)
                .time(time)
                .location(location)
                .aspectRatio(aspectRatio)
                .imageSize(imageSize)
                .msgID(msgID)
                .cardInfo(cardInfoBean)
                .imgLink(imageLink)
                .imageForwardUrl(imageForwardUrl)
                .replyInfo(replyInfoMsg)
                .questionList(questions)
                .userInfoList(userInfos)
                .imageLikeStatus(imageLikeStatus)
                .imageLikeCount(imageLikeStatus)
                .imageLikeCount(imageLikeCount)
                .imageShareCount(imageShareCount)
                .imageLikeTimeStamp(imageLikeTimeStamp)
                .build();
        // Speaker messages are added in only-speaker mode too, since only interactive messages are
        // filtered.
        messageAdapter.addMsg(messageShow);
        //列表未在底部时只提示有新消息
        if (isIdle) {
            binding.hasMoreMsgButton.setVisibility(View.VISIBLE);
        } else {
            binding.chatRecyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
            if (messageAdapter.getAllMsg().size() >= MSG_COUNT) {
                messageAdapter.removeFirst();
            }
        }
    }

    private void addMessage(String userId, String msgID, String name, String content, UUID uuid, String avatar, int msgType, String contentType, String location, long time, boolean isSpeaker) {
        // Messages that arrive before processLogic has created the adapter are dropped.
        if (messageAdapter == null) {
            return;
        }
        MessageShow messageShow = new MessageShow.Builder(msgType, false)
                .userId(userId)
                .username(name)
                .message(content)
                .contentType(contentType)
                .portraitUri(avatar)
                .messageId(uuid)
                .msgID(msgID)
                .time(time)
                .location(location)
                .build();
        // A speaker's interactive message in only-speaker mode goes to the adapter's temp cache
        // instead of the visible list.
        if (isSpeaker && mOnlySpeaker) {
            messageAdapter.addMsgToTempCache(messageShow);
        } else {
            messageAdapter.addMsg(messageShow);
        }
        //列表未在底部时只提示有新消息
        if (isIdle && !isSpeaker) {
            binding.hasMoreMsgButton.setVisibility(View.VISIBLE);
        } else {
            binding.chatRecyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
            if (messageAdapter.getAllMsg().size() >= MSG_COUNT) {
                messageAdapter.removeFirst();
            }
            binding.statusView.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideSpeakInteractMsgEvent event){
        // Called after the reply panel closes; the read count it may have stored reduces the
        // unread number.
        showReplyLayout(mReplyCount);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateInteractMsgEvent event){
        // showReplyLayout recomputes unreadReplyCount from the raised mReplyCount and the stored
        // read count; the animated update then runs only if the badge is visible.
        unreadReplyCount++;
        mReplyCount++;
        showReplyLayout(mReplyCount);
        if(binding.rlReplyMsg.getVisibility() == View.VISIBLE){
            updateUnreadCount(true);
        }
    }

    private void showReplyLayout(int replyCount){
        binding.rlReplyMsg.setVisibility(replyCount > 0 ? View.VISIBLE : View.GONE);
        SPUtilFav spUtil = new SPUtilFav("USER_REPLY");
        // The number of replies already read is kept in the "USER_REPLY" preferences under a key
        // built from liveId and the user id; unread is the total minus that. For example, 12
        // replies with 9 read gives 3.
        int sharedInt = spUtil.getSharedInt(SpeakerInteractFragment.getReplyMessageKey(liveId, AccountUtils.getInstance().getUserId()), 0);
        unreadReplyCount = replyCount - sharedInt;
        String text = "你收到 " + unreadReplyCount + " 条回复";
        binding.tvReplyMsg.setText(text);
        binding.tvReplyMsgFake.setText(text);
        // Requests the expanding animation only until it has run once; after that only the count
        // text is refreshed.
        updateUnreadCount(!hasShowReplyAnim);
    }
    private void updateUnreadCount(boolean needAnim){
        String text = "你收到 " + unreadReplyCount + " 条回复";
        binding.tvReplyMsg.setText(text);
        binding.tvReplyMsgFake.setText(text);
        // The animated path needs a positive unread count and caps the badge at "99+" from 100
        // upward, so 120 shows 99+.
        if(needAnim && unreadReplyCount > 0){
            hasShowReplyAnim = true;
            String replyText = String.valueOf(unreadReplyCount);
            if(unreadReplyCount >= 100){
                replyText = "99+";
            }
            binding.tvReplyMsgCount.setText(replyText);
            // The 300 ms delay lets tvReplyMsgFake be measured before its width is read.
            binding.tvReplyMsgFake.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showReplyMsgAnim();
                }
            }, 300);
        }else{
            // Without animation the badge shows the raw unread count and is hidden at 0 or below.
            binding.tvReplyMsgCount.setVisibility(unreadReplyCount > 0 ? View.VISIBLE : View.GONE);
            String countText = "";
            countText += unreadReplyCount;
            binding.tvReplyMsgCount.setText(countText);
        }
    }
    private void showReplyMsgAnim(){
        // The hidden fake text view supplies the full width of the expanded label.
        int maxWid = binding.tvReplyMsgFake.getMeasuredWidth();
        replyMsgShowAnim = ValueAnimator.ofFloat(0, 1);
        replyMsgShowAnim.setDuration(1000);
        replyMsgShowAnim.setInterpolator(new FastOutSlowInInterpolator());
        replyMsgShowAnim.removeAllListeners();
        replyMsgShowAnim.removeAllUpdateListeners();
        replyMsgShowAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float)animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = binding.rlReplyMsg.getLayoutParams();
                // Width grows from 28 dp to the label width plus 28 dp; at value 0.5 with a 200 px
                // label and 28 dp equal to 84 px, the width is 184 px.
                layoutParams.width = (int)(maxWid * val) + DeviceUtils.dip2px(getActivity(), 28);
                binding.rlReplyMsg.setLayoutParams(layoutParams);
            }
        });
        replyMsgShowAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                binding.tvReplyMsg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The label stays fully open for 3 seconds before it collapses.
                binding.tvReplyMsg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideReplyMsgAnim();
                    }
                }, 3000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        replyMsgShowAnim.start();

    }

    private void hideReplyMsgAnim(){
        int maxWid = binding.tvReplyMsgFake.getMeasuredWidth();
        replyMsgHideAnim = ValueAnimator.ofFloat(1, 0);
        replyMsgHideAnim.setDuration(1000);
        replyMsgHideAnim.setInterpolator(new FastOutSlowInInterpolator());
        replyMsgHideAnim.removeAllListeners();
        replyMsgHideAnim.removeAllUpdateListeners();
        // Shrinks the layout back to 28 dp with the same formula, running the value from 1 down to
        // 0.
        replyMsgHideAnim.addUpdateListener((animation)->{
                float val = (float)animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = binding.rlReplyMsg.getLayoutParams();
                layoutParams.width = (int)(maxWid * val) + DeviceUtils.dip2px(getActivity(), 28);
                binding.rlReplyMsg.setLayoutParams(layoutParams);
        });
        replyMsgHideAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After collapsing, the label is hidden and only the count badge remains, if there
                // are unread replies.
                binding.tvReplyMsg.setVisibility(View.GONE);
                binding.tvReplyMsgCount.setVisibility(unreadReplyCount > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        replyMsgHideAnim.start();

    }



    /**
     * 购物车正常情况下的显示和隐藏
     *
     * @param show 是否显示
     */
    private void showCartBtn(boolean show) {
        if (show) {
            // The cart exposure is reported only when the button goes from not visible to visible,
            // not on every update.
            if(binding.hsLlInput.btnCart.getVisibility() != View.VISIBLE){
                LiveProductReport.reportShowCartExpo(liveId, liveTitle);
            }
            binding.hsLlInput.btnCart.setVisibility(View.VISIBLE);
            updateLikeViewLp(true);
        } else {
            binding.hsLlInput.btnCart.setVisibility(View.GONE);
            updateLikeViewLp(false);
        }
    }
    private void showHotProduct(LiveBaseInfoBean.ProductDTO dto){
        binding.layoutGoods.setVisibility(View.VISIBLE);
        GlideUtils.getInstance().loadNormal(getContext(), binding.ivThumb, dto.getProduct_image());
        binding.tvTitle.setText(dto.getProduct_title());
        binding.tvDesc.setText(dto.getIntro_title());
        // Product type 700 hides the price; INVISIBLE keeps its space so the layout does not
        // shift.
        if (dto.getProduct_type() == 700) {
            binding.tvPrice.setVisibility(View.INVISIBLE);
        } else {
            binding.tvPrice.setVisibility(View.VISIBLE);
            binding.tvPrice.setText("¥ " + dto.getPrice());
        }
        binding.btnBuy.setText(dto.getBtn_name());
        if(dto.getProduct_ddurl() != null){
            binding.btnBuy.setTag(dto.getProduct_ddurl());
        }else{
            binding.btnBuy.setTag("");
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.layoutGoods.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth() / 3 * 2;
        binding.layoutGoods.setLayoutParams(layoutParams);
        // Remembered so a later buy-button click can report the product's name.
        hotProductName = dto.getProduct_title();
        LiveProductReport.reportShowHotProductExpo(liveId, liveTitle, dto.getProduct_title());
    }

}
