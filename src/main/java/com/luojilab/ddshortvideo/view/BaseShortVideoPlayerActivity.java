/*
 * Provides the base activity for a vertically paged short-video feed; a subclass supplies the
 * per-item mask views, their view types and more data on demand. onCreate puts a RecyclerView
 * inside an over-scroll container and gives it a paging layout manager and snap helper. It then
 * creates a DDShortVideoPlayerManager, whose media list backs the adapter, and a page-change
 * listener that switches videos as pages settle. The activity registers itself with the manager as
 * the provider of the item views near the current page and of a shared player taken from
 * DDVideoPlayerPool. Data changes go to the manager's media list first and are then pushed to the
 * adapter, and posted work checks mIsFinishing before it touches players.
 */
package com.luojilab.ddshortvideo.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.component.video.R;
import com.luojilab.ddshortvideo.DDShortVideoPlayerManager;
import com.luojilab.ddshortvideo.callback.OnLoadMoreMediaCallback;
import com.luojilab.ddshortvideo.callback.OnPageChangeCallback;
import com.luojilab.ddshortvideo.player.ActiveShortVideoItem;
import com.luojilab.ddshortvideo.player.DDMediaList;
import com.luojilab.ddshortvideo.player.DorveRaCacheManager;
import com.luojilab.ddshortvideo.player.DDShortVideoInfo;
import com.luojilab.ddshortvideo.player.DDShortVideoPlayer;
import com.luojilab.ddshortvideo.player.DDVideoPlayerPool;
import com.luojilab.ddshortvideo.viewpager.PagerLayoutManager;
import com.luojilab.ddshortvideo.viewpager.VideoPageChangeListener;
import com.luojilab.ddshortvideo.viewpager.ViewPagerSnapHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 短视频播放基类
 */
public abstract class BaseShortVideoPlayerActivity<T> extends FragmentActivity implements DorveRaCacheManager.ActiveShortVideoProvider, OnLoadMoreMediaCallback, OnPageChangeCallback {
    /**
     * The number of pages on each side of the current page that count as active; the layout
     * manager gets it too, and getActiveShortVideo uses it for its window.
     */
    public static final int PAGE_EDGE_LIMIT = 2;
    private OverScrollLayout mOverScrollLayout;
    private DDRecyclerView mRecyclerView;
    private ShortVideoAdapter mVideoAdapter;
    private PagerLayoutManager mPagerLayoutManager;
    private ViewPagerSnapHelper mPagerSnapHelper;
    private VideoPageChangeListener mVideoPageChangeListener;
    private DDShortVideoPlayerManager mPlayerManager;
    private boolean mIsResumed;
    /**
     * Set in onPause from isFinishing() and cleared in onResume, so posted runnables can skip
     * player work while the activity is being closed.
     */
    private boolean mIsFinishing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the feed is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated with a null parent, so the XML root gets no layout params; the next line gives
        // it full-screen params explicitly.
        mOverScrollLayout = (OverScrollLayout) getLayoutInflater().inflate(R.layout.main_short_video_player, null);
        mOverScrollLayout.setLayoutParams(layoutParams);
        setContentView(mOverScrollLayout);
        mRecyclerView = findViewById(R.id.vp);
        mOverScrollLayout.setRecyclerView(mRecyclerView);
        // Over-scrolling past the end triggers the same subclass loading hook that the manager's
        // load-more callback uses.
        mOverScrollLayout.setOnLoadMoreListener(new OverScrollLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                onLoadMoreData();
            }
        });
        mPagerLayoutManager = new PagerLayoutManager(this, mRecyclerView, PAGE_EDGE_LIMIT);
        mPagerLayoutManager.setAutoPlay(true);
        mRecyclerView.setLayoutManager(mPagerLayoutManager);
        mPagerSnapHelper = new ViewPagerSnapHelper(this, mPagerLayoutManager);
        mPagerSnapHelper.attachToRecyclerView(mRecyclerView);
        mPagerLayoutManager.setPagerSnapHelper(mPagerSnapHelper);
        // Subclass hook that runs once the pager is wired up but before the player manager and
        // adapter exist, so it must not use getPlayerManager.
        onSetContentView(mOverScrollLayout);
        mPlayerManager = new DDShortVideoPlayerManager();
        mPlayerManager.setActiveShortVideoProvider(this);
        mPlayerManager.setOnLoadMoreMediaCallback(this);
        // The same listener is given to both the layout manager and the RecyclerView, so page
        // changes from either path reach the player manager.
        mVideoPageChangeListener = new VideoPageChangeListener(mPlayerManager, mPagerLayoutManager, this);
        mPagerLayoutManager.setVideoPageChangeListener(mVideoPageChangeListener);
        mRecyclerView.setPageChangeListener(mVideoPageChangeListener);
        // The adapter holds the manager's own media list, so edits made through the manager are
        // visible to it once it is notified.
        mVideoAdapter = new ShortVideoAdapter(this, mPlayerManager.getMediaList());
        mRecyclerView.setAdapter(mVideoAdapter);
    }

    /**
     * 获取视频列表的 RecyclerView
     * @return
     */
    public DDRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected void onSetContentView(FrameLayout rootView) {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only a key greater than 0 takes a player from the pool; otherwise mSharePlayer stays
        // null and getActivePlayer hands out nothing.
        final int playerCacheKey = getSharedPlayerKey();
        if (playerCacheKey > 0) {
            mSharePlayer = DDVideoPlayerPool.getInstance().obtainPlayer(playerCacheKey);
        }
    }

    /**
     * 用于处理网络变化时的回调
     */
    public void notifyNetWorkAvailable() {
        // Posted so the check and the switch run on the UI thread after pending layout work.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                final int currentPlayPos = mVideoPageChangeListener.getCurPos();
                int itemCount = mVideoAdapter.getItemCount();
                // Returns when there is no current page, or the position is not below the item
                // count.
                if (currentPlayPos < 0 || currentPlayPos >= itemCount) {
                    return;
                }
                if (mIsFinishing) {
                    return;
                }
                try {
                    // Restarts the current page; playback resumes only if the activity is resumed
                    // and the user has not paused manually, for example resumed true and manual
                    // pause false gives autoplay true.
                    mVideoPageChangeListener.handleSwitchVideo(currentPlayPos, mIsResumed && !mPlayerManager.isManualPaused());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setFooterView(View footerView) {
        mOverScrollLayout.setFooterView(footerView);
    }

    public int getCurrentItem() {
        return mVideoPageChangeListener.getCurPos();
    }

    public View getCurrentItemMaskView(int pos) {
        View itemView;
        try {
            // findViewByPosition returns null for a position that is not laid out, which leads to
            // a null result below.
            itemView = mRecyclerView.getLayoutManager().findViewByPosition(pos);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        View v = null;
        if (itemView instanceof ShortVideoItemLayout) {
            v = ((ShortVideoItemLayout) itemView).getMasKView();
        }
        return v;
    }

    protected void onResume() {
        super.onResume();
        mIsResumed = true;
        mIsFinishing = false;
    }

    protected void onPause() {
        super.onPause();
        mIsResumed = false;
        mIsFinishing = isFinishing();
    }

    protected void onDestroy() {
        super.onDestroy();
        releasePlayerManager();
    }

    public void releasePlayerManager() {
        if (mPlayerManager != null) {
            // The shared player is passed over to the pool holder, so the manager is told to
            // release players only when its current player is not that shared one.
            final boolean releasePlayer = mPlayerManager.getCurPlayer() != mSharePlayer;
            mPlayerManager.release(releasePlayer);
            // Nulling the manager makes a second call a no-op, but later calls to the pause,
            // resume or data methods would then fail.
            mPlayerManager = null;
        }
    }

    @Override
    public void onLoadMoreMedia() {
        onLoadMoreData();
    }

    /**
     * 用户手动触发暂停
     */
    public void pauseVideoPlayer() {
        // The manual-pause flag is set before pausing, so notifyNetWorkAvailable will not autoplay
        // this video again.
        mPlayerManager.setManualPaused(true);
        mPlayerManager.pause();
    }

    /**
     * 恢复视频播放
     */
    public void resumeVideoPlayer() {
        mPlayerManager.resume();
    }

    /**
     * 视频跳转到 pos 位置
     * @param pos
     */
    public void seekVideoPlayerTo(int pos) {
        mPlayerManager.seekTo(pos);
    }

    public void playAtPosition(final int pos) {
        runOnViewLayout(mRecyclerView, new Runnable() {
            @Override
            public void run() {
                // The bounds are checked inside the posted runnable, against the item count at the
                // time it runs.
                if (pos >= 0 && pos < mVideoAdapter.getItemCount()) {
                    mRecyclerView.scrollToPosition(pos);
                    // A second post queues the page selection behind the scroll request, so
                    // onPageSelected runs on a later pass than scrollToPosition.
                    runOnViewLayout(mRecyclerView, new Runnable() {
                        @Override
                        public void run() {
                            if (mIsFinishing) {
                                return;
                            }
                            try {
                                mVideoPageChangeListener.onPageSelected(pos, mIsResumed);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    private void runOnViewLayout(final View v, final Runnable run) {
        v.post(run);
    }

    /**
     * The list index that may use the shared player; 0 means the first item, and it becomes -1
     * once that item is removed, after which no index matches.
     */
    private int mShareVideoIndex = 0;
    public void removeVideoAtPositions(List<Integer> positions) {
        if (positions.contains(mShareVideoIndex)) {
            mShareVideoIndex = -1;
        }
        DDMediaList mediaList = mPlayerManager.getMediaList();
        // The items are collected before any removal because removing by index would shift later
        // ones: with positions [1, 3], removing index 1 first would move the old index 3 to 2.
        List<DDShortVideoInfo> videoInfos = new ArrayList<>();
        for (int i=0; i<positions.size(); i++) {
            DDShortVideoInfo videoInfo = mediaList.getMediaAtIndex(positions.get(i));
            if (videoInfo != null) {
                videoInfos.add(videoInfo);
            }
        }
        for (DDShortVideoInfo info : videoInfos) {
            mediaList.removeMedia(info);
        }
        // A full refresh is used because the removed positions may not be next to each other.
        mVideoAdapter.notifyDataSetChanged();
        mPlayerManager.releaseAtPosition(positions);
    }
    /**
     * 在pos处删除数据
     */
    public void removeVideoAtPosition(int pos) {
        if (pos == mShareVideoIndex) {
            mShareVideoIndex = -1;
        }
        final DDMediaList mediaList = mPlayerManager.getMediaList();
        // The adapter is told about a removal only if the media list actually removed something,
        // but the player at pos is released in either case.
        if (mediaList.removeMediaAtIndex(pos)) {
            mVideoAdapter.notifyItemRemoved(pos);
        }
        mPlayerManager.releaseAtPosition(Arrays.asList(pos));
    }

    /**
     * 获取当前播放视频的 数据源
     * @return
     */
    public T getCurrentPlayData() {
        // If there is no current page (a negative position), getMediaAtIndex is relied on to
        // return null, which gives a null result here.
        int curPos = mVideoPageChangeListener.getCurPos();
        DDShortVideoInfo data = mPlayerManager.getMediaList().getMediaAtIndex(curPos);
        if (data == null) {
            return null;
        }
        return (T)data.getMediaSource();
    }

    /**
     * 获取指定位置的数据源
     * @param pos
     * @return
     */
    public T getPlayData(int pos) {
        DDShortVideoInfo data = mPlayerManager.getMediaList().getMediaAtIndex(pos);
        if (data == null) {
            return null;
        }
        return (T) data.getMediaSource();
    }

    public DDShortVideoPlayerManager getPlayerManager() {
        return mPlayerManager;
    }

    /**
     * 视频列表适配器
     */
    public class ShortVideoAdapter extends RecyclerView.Adapter<ShortVideoViewHolder> {
        private Context mContext;
        private DDMediaList mMediaList;

        public ShortVideoAdapter(Context context, DDMediaList mediaList) {
            mContext = context;
            mMediaList = mediaList;
        }

        @Override
        public ShortVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item is a new full-screen ShortVideoItemLayout with the subclass's mask view
            // for this view type added on top.
            ShortVideoItemLayout itemLayout = onItemViewInitialize();
            View maskView = onCreateItemMaskView(itemLayout, viewType);
            itemLayout.addMaskView(maskView);
            return new ShortVideoViewHolder(itemLayout);
        }

        private ShortVideoItemLayout onItemViewInitialize() {
            ShortVideoItemLayout itemView = new ShortVideoItemLayout(mContext);
            itemView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return itemView;
        }

        @Override
        public int getItemViewType(int position) {
            DDShortVideoInfo data = mMediaList.getMediaAtIndex(position);
            return resolveItemViewType((T)data.getMediaSource());
        }

        @Override
        public void onBindViewHolder(ShortVideoViewHolder holder, int position) {
            DDShortVideoInfo videoInfo = mMediaList.getMediaAtIndex(position);
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            // Takes the item's last child as the mask view, which depends on the mask being the
            // last view added to the item layout.
            View maskView = viewGroup.getChildAt(((ViewGroup) holder.itemView).getChildCount() - 1);
            onBindItemMaskView(position, maskView, (T) videoInfo.getMediaSource());
            // The tag carries the bound video info; getActiveShortVideo reads it back to pair each
            // visible view with its data.
            holder.itemView.setTag(videoInfo);
        }

        @Override
        public int getItemCount() {
            return mMediaList.getMediaCount();
        }
    }

    // 子类需要重写实现关于短视频播放相关内容
    /**
     * 共享播放器在播放器池中的 key，大于 0 时从池中取出该播放器
     * @return
     */
    public abstract int getSharedPlayerKey();
    public abstract View onCreateItemMaskView(ViewGroup parent, int viewType);
    public abstract void onBindItemMaskView(int pos, View maskView, T data);
    public abstract void onLoadMoreData();
    public abstract int resolveItemViewType(T data);

    private DDShortVideoPlayer mSharePlayer;

    @Override
    public DDShortVideoPlayer getActivePlayer(int index) {
        // Only the item at mShareVideoIndex gets the pooled shared player; every other index gets
        // null, so the manager supplies its own player there.
        if (index == mShareVideoIndex) {
            return mSharePlayer;
        }
        return null;
    }

    @Override
    public List<ActiveShortVideoItem> getActiveShortVideo() {
        List<ActiveShortVideoItem> activeVideoItems = new ArrayList<>(5);
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return activeVideoItems;
        }
        int currentPlayPos = mVideoPageChangeListener.getCurPos();
        // The window is inclusive around the current page: with current position 5 and limit 2,
        // only laid-out items at positions 3 to 7 are returned.
        int pos = currentPlayPos - PAGE_EDGE_LIMIT;
        int hisPlayPos = currentPlayPos + PAGE_EDGE_LIMIT;
        int childCount = layoutManager.getChildCount();
        for (int i=0; i<childCount; i++) {
            // The cast assumes every child of the layout manager is a ShortVideoItemLayout, which
            // holds because onCreateViewHolder only creates those.
            ShortVideoItemLayout itemView = (ShortVideoItemLayout) layoutManager.getChildAt(i);
            if (itemView == null) {
                continue;
            }
            final int itemPos = layoutManager.getPosition(itemView);
            if (itemPos < pos || itemPos > hisPlayPos) {
                continue;
            }
            DDShortVideoInfo videoInfo = (DDShortVideoInfo) itemView.getTag();
            activeVideoItems.add(new ActiveShortVideoItem(itemPos, itemView, videoInfo));
        }
        return activeVideoItems;
    }

    public List<DDShortVideoInfo> setVideoData(List<T> data) {
        // Replaces the whole list, refreshes the adapter, then releases the manager's players with
        // release(true), so no player stays bound to the old items.
        List<DDShortVideoInfo> result = mPlayerManager.setVideos(data);
        mVideoAdapter.notifyDataSetChanged();
        mPlayerManager.release(true);
        return result;
    }

    public List<DDShortVideoInfo> appendVideoData(List<T> data) {
        // The old item count is read before appending and becomes the start of the inserted range:
        // with 10 items and 5 new ones, positions 10 to 14 are inserted.
        final int startPos = mVideoAdapter.getItemCount();
        List<DDShortVideoInfo> result = mPlayerManager.appendVideos(data);
        // 更新UI
        mVideoAdapter.notifyItemRangeInserted(startPos, data.size());
        // Posted so that player preparation runs after the RecyclerView has handled the insertion,
        // and only when a current page exists.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mIsFinishing) {
                    return;
                }
                try {
                    if (mVideoPageChangeListener.getCurPos() >= 0) {
                        mVideoPageChangeListener.prepareShortVideoPlayers();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return result;
    }
}
