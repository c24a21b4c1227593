/*
 * Shows a vertically paged list of short videos and plays the page in view through a
 * DDShortVideoPlayerManager. onCreateView builds everything: the RecyclerView inside an
 * OverScrollLayout, the pager layout manager and snap helper, the manager, a
 * VideoPageChangeListener that reacts to page changes, and an adapter that reads the manager's
 * media list. The manager calls back into getActiveShortVideo and getActivePlayer to find the
 * laid-out item views and players. Subclasses supply the mask views, view types, load-more
 * handling and an optional shared-player key. Data, playback and remove calls need onCreateView to
 * have run first, and they must not run after onDestroyView, because that sets the manager to
 * null.
 */
package com.luojilab.ddshortvideo.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
 *  短视频播放Fragment
 * @param <T> item 类型
 */
public abstract class BaseShortVideoPlayerFragment<T> extends Fragment implements DorveRaCacheManager.ActiveShortVideoProvider, OnLoadMoreMediaCallback, OnPageChangeCallback {

    /**
     * Pages within this distance of the current page count as active, and the same limit goes to
     * the PagerLayoutManager. With current page 5, pages 3 to 7 qualify, so at most 2*2+1 = 5
     * items.
     */
    public static final int PAGE_EDGE_LIMIT = 2;
    private boolean mIsResumed;
    /**
     * Set in onPause only when the activity is finishing, and cleared in onResume. Posted
     * runnables check it so they do not switch or prepare videos while the activity is going away.
     */
    private boolean mIsFinishing;
    private OverScrollLayout mOverScrollLayout;
    private DDRecyclerView mRecyclerView;
    private PagerLayoutManager mPagerLayoutManager;
    private ViewPagerSnapHelper mPagerSnapHelper;
    private ShortVideoAdapter mVideoAdapter;
    private DDShortVideoPlayerManager mPlayerManager;
    /**
     * Index of the item that uses mSharePlayer. It starts at 0, so the first item gets the shared
     * player, and it becomes -1 once that item is removed.
     */
    private int mShareVideoIndex = 0;
    /**
     * Obtained from the pool in onActivityCreated only when getSharedPlayerKey() is above 0,
     * otherwise it stays null.
     */
    private DDShortVideoPlayer mSharePlayer;
    private VideoPageChangeListener mVideoPageChangeListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Activity ac = getActivity();
        // Keeps the screen on by setting the flag on the host activity's window, not on this
        // fragment's view.
        ac.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated without a parent, so the match-parent params are set by hand on the next line.
        mOverScrollLayout = (OverScrollLayout) getLayoutInflater().inflate(R.layout.main_short_video_player, null);
        mOverScrollLayout.setLayoutParams(layoutParams);

        mRecyclerView = (DDRecyclerView) mOverScrollLayout.findViewById(R.id.vp);
        // The over-scroll layout needs the RecyclerView to detect pulls past the last page. Its
        // load-more trigger and the manager's onLoadMoreMedia both end in onLoadMoreData.
        mOverScrollLayout.setRecyclerView(mRecyclerView);
        mOverScrollLayout.setOnLoadMoreListener(new OverScrollLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                onLoadMoreData();
            }
        });

        mPagerLayoutManager = new PagerLayoutManager(getContext(), mRecyclerView, PAGE_EDGE_LIMIT);
        mPagerLayoutManager.setAutoPlay(true);
        mRecyclerView.setLayoutManager(mPagerLayoutManager);
        mPagerSnapHelper = new ViewPagerSnapHelper(getContext(), mPagerLayoutManager);
        mPagerSnapHelper.attachToRecyclerView(mRecyclerView);
        // The layout manager and the snap helper refer to each other, so the snap helper is handed
        // back after it is attached.
        mPagerLayoutManager.setPagerSnapHelper(mPagerSnapHelper);

        // Subclass hook that runs before the manager, listener and adapter exist, so
        // getPlayerManager() still returns null inside it.
        onSetContentView(mOverScrollLayout);

        // 设置视频播放Manager
        mPlayerManager = new DDShortVideoPlayerManager();
        // The manager asks this fragment which items are on screen and which player belongs to a
        // position.
        mPlayerManager.setActiveShortVideoProvider(this);
        mPlayerManager.setOnLoadMoreMediaCallback(this);

        // 设置 PageChange 监听
        mVideoPageChangeListener = new VideoPageChangeListener(mPlayerManager, mPagerLayoutManager, this);
        mPagerLayoutManager.setVideoPageChangeListener(mVideoPageChangeListener);
        // The same listener is registered on the layout manager and on the RecyclerView, so both
        // can report page changes to the manager.
        mRecyclerView.setPageChangeListener(mVideoPageChangeListener);

        // 设置 Adapter
        mVideoAdapter = new ShortVideoAdapter(getContext(), mPlayerManager.getMediaList());
        mRecyclerView.setAdapter(mVideoAdapter);

        return mOverScrollLayout;
    }

    protected void onSetContentView(FrameLayout rootView) {
    }

    public PagerLayoutManager getPagerLayoutManager() {
        return mPagerLayoutManager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 获取分享的播放器
        int k = getSharedPlayerKey();
        // Only keys above 0 mean "share". The pooled player is then returned for mShareVideoIndex
        // and kept out of releasePlayerManager's release.
        if (k > 0) {
            mSharePlayer = DDVideoPlayerPool.getInstance().obtainPlayer(k);
        }
    }

    /**
     * 获取RecyclerView
     *
     * @return 获取RecyclerView
     */
    public DDRecyclerView getRecyclerView() {
        return mRecyclerView;
    }


    public void notifyNetWorkAvailable() {
        // Posted so it runs after pending layout. The current position is checked against the
        // adapter item count, so it returns early when no page is current (-1).
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int pos = mVideoPageChangeListener.getCurPos();
                int count = mVideoAdapter.getItemCount();
                if (pos < 0 || pos >= count) {
                    return;
                }
                if (mIsFinishing) {
                    return;
                }
                try {
                    // The video autoplays only when the fragment is resumed and the user has not
                    // paused by hand through pauseVideoPlayer.
                    mVideoPageChangeListener.handleSwitchVideo(pos, mIsResumed && !mPlayerManager.isManualPaused());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 在视频列表中添加footer
     *
     * @param footerView footer view
     */
    public void setFooterView(View footerView) {
        mOverScrollLayout.setFooterView(footerView);
    }

    /**
     * 获取当前正在播放的索引
     *
     * @return 返回ViewPager当前的位置
     */
    public int getCurrentItem() {
        return mVideoPageChangeListener.getCurPos();
    }

    /**
     * 获取当前播放对应的MaskView
     *
     * @param position 需要获取MaskView的位置
     * @return 返回添加在Fragment ViewPager中MaskView，View位置可获取动态修改
     */
    public View getCurrentItemMaskView(int position) {
        try {
            // When no view is laid out at that position, the cast or the getMasKView call fails
            // inside the try, and the method returns null.
            ShortVideoItemLayout shortVideoItemLayout = (ShortVideoItemLayout) this.getRecyclerView().getLayoutManager().findViewByPosition(position);
            return shortVideoItemLayout.getMasKView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsResumed = true;
        mIsFinishing = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsResumed = false;
        // Records whether this pause is the activity closing, so callbacks posted earlier can bail
        // out.
        mIsFinishing = getActivity().isFinishing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases players when the view goes away. Methods that use mPlayerManager must not be
        // called after this point.
        releasePlayerManager();
    }

    /**
     * 释放资源不再使用
     */
    public void releasePlayerManager() {
        if (mPlayerManager != null) {
            DDShortVideoPlayer player = mPlayerManager.getCurPlayer();
            // The flag is false exactly when the current player is the shared pool player, and
            // true otherwise.
            mPlayerManager.release(player != mSharePlayer);
            // Set to null so a second call, whether from onDestroyView or directly, does nothing.
            mPlayerManager = null;
        }
    }


    @Override
    public void onLoadMoreMedia() {
        onLoadMoreData();
    }

    /**
     * 加载更多数据
     */
    public abstract void onLoadMoreData();


    /**
     * 暂停当前播放
     */
    public void pauseVideoPlayer() {
        // The manual-pause flag is set before pausing so notifyNetWorkAvailable will not restart
        // playback.
        mPlayerManager.setManualPaused(true);
        mPlayerManager.pause();
    }

    /**
     * 恢复当前播放
     */
    public void resumeVideoPlayer() {
        mPlayerManager.resume();
    }

    /**
     * 视频播放位置调整
     *
     * @param position 视频播放时间
     */
    public void seekVideoPlayerTo(int position) {
        mPlayerManager.seekTo(position);
    }

    /**
     * 播放某条视频
     *
     * @param pos 视频索引
     */
    public void playAtPosition(final int pos) {
        // Two posts in a row. The first waits for pending layout, so the bounds check sees the
        // current item count before scrolling. The second waits for the scroll's layout, so the
        // page's view exists when onPageSelected runs. It plays only if the fragment is resumed.
        runOnViewLayout(mRecyclerView, new Runnable() {
            @Override
            public void run() {
                if (pos < 0 || pos >= mVideoAdapter.getItemCount()) {
                    return;
                }
                mRecyclerView.scrollToPosition(pos);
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
        });
    }

    private void runOnViewLayout(View view, Runnable run) {
        view.post(run);
    }

    /**
     * 删除某些视频
     *
     * @param positions 需要删除视频的位置索引
     */
    public void removeVideoAtPositions(List<Integer> positions) {

        // contains boxes the int and compares with equals, so a match resets the shared index and
        // the shared player is no longer returned for that slot.
        if (positions.contains(mShareVideoIndex)) {
            //被删除的视频为共享播放器对应的视频
            mShareVideoIndex = -1;
        }
        DDMediaList mediaList = mPlayerManager.getMediaList();
        // Entries are collected first and then removed by object, because removing by index would
        // shift later indices. Removing [1, 3] from five items index by index would delete old
        // items 1 and 4.
        List<DDShortVideoInfo> removedVideos = new ArrayList<>();
        for (int i = 0; i < positions.size(); ++i) {
            DDShortVideoInfo video = mediaList.getMediaAtIndex(positions.get(i));
            if (video != null) {
                removedVideos.add(video);
            }
        }

        for (DDShortVideoInfo video : removedVideos) {
            mediaList.removeMedia(video);
        }
        // A full refresh is used because the positions may not be next to each other.
        mVideoAdapter.notifyDataSetChanged();

        // Players are released by the positions passed in, after the list and adapter have been
        // updated.
        mPlayerManager.releaseAtPosition(positions);
    }

    /**
     * 删除某条视频
     *
     * @param position 需要删除视频的位置索引
     */
    public void removeVideoAtPosition(int position) {

        if (position == mShareVideoIndex) {
            //被删除的视频为共享播放器对应的视频
            mShareVideoIndex = -1;
        }

        DDMediaList mediaList = mPlayerManager.getMediaList();
        // The adapter is notified only if something was actually removed. The player at that
        // position is released either way.
        if (mediaList.removeMediaAtIndex(position)) {
            mVideoAdapter.notifyItemRemoved(position);
        }

        mPlayerManager.releaseAtPosition(Arrays.asList(position));
    }

    /**
     * 获取当前正在进行的播放数据
     *
     * @return 返回 T
     */
    public T getCurrentPlayData() {
        int pos = mVideoPageChangeListener.getCurPos();
        DDShortVideoInfo videoInfo = mPlayerManager.getMediaList().getMediaAtIndex(pos);
        // Returns null when the list has no entry at the current position, for example when no
        // page is current.
        if (videoInfo == null) {
            return null;
        }
        // Unchecked cast. It relies on each media source being one of the T items handed to
        // setVideoData or appendVideoData.
        return (T) videoInfo.getMediaSource();
    }

    /**
     * 返回对应position的播放数据
     *
     * @param position 返回对应的position
     * @return 返回T的类型数据
     */
    public T getPlayData(int position) {
        DDShortVideoInfo videoInfo = mPlayerManager.getMediaList().getMediaAtIndex(position);
        if (videoInfo == null) {
            return null;
        }
        return (T) videoInfo.getMediaSource();
    }

    /**
     * 返回 DDShortVideoPlayerManager
     *
     * @return 返回 DDShortVideoPlayerManager 对象
     */
    public DDShortVideoPlayerManager getPlayerManager() {
        return mPlayerManager;
    }


    /**
     * 创建定制的短视频ItemMaskView
     *
     * @param parent   ItemView的的父View
     * @param viewType 需要添加view的viewType，用户自己维护该类型
     */
    public abstract View onCreateItemMaskView(@NonNull ViewGroup parent, int viewType);

    /**
     * 绑定数据到maskView上
     *
     * @param position 需要绑定视频数据的对应索引
     * @param maskView {@link #onCreateItemMaskView(ViewGroup, int)} 创建的View
     * @param t        绑定数据
     */
    public abstract void onBindItemMaskView(int position, @NonNull View maskView, T t);


    /**
     * 获取指定下标的View视频播放器 DDShortVideoPlayer
     *
     * @param position 需要获取的视频播放器的下标
     * @return 返回对应的播放器 {@link DDShortVideoPlayer}
     */
    @Override
    public DDShortVideoPlayer getActivePlayer(int position) {
        // Only the shared index gets a fixed player here. For every other position the method
        // returns null, and the manager deals with it.
        if (position == mShareVideoIndex) {
            return mSharePlayer;
        }
        return null;
    }


    /**
     * 获取当前ViewPager可展示的View
     * <p>
     * 与当前位置距离超过 {@link #PAGE_EDGE_LIMIT} 的子View不会加入列表
     */
    @Override
    public List<ActiveShortVideoItem> getActiveShortVideo() {
        // Sized for the current page plus PAGE_EDGE_LIMIT pages on each side.
        List<ActiveShortVideoItem> activeShortVideoItems = new ArrayList<>(PAGE_EDGE_LIMIT * 2 + 1);
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return activeShortVideoItems;
        }
        int pos = mVideoPageChangeListener.getCurPos();
        int begin = pos - PAGE_EDGE_LIMIT;
        int end = pos + PAGE_EDGE_LIMIT;
        int num = layoutManager.getChildCount();
        ShortVideoItemLayout itemLayout;
        int position;
        DDShortVideoInfo videoInfo;
        // Walks the attached child views rather than adapter positions, since only laid-out pages
        // have a view to play into. Children outside [pos-2, pos+2] are skipped.
        for (int i = 0; i < num; ++i) {
            itemLayout = (ShortVideoItemLayout) layoutManager.getChildAt(i);
            if (itemLayout == null) {
                continue;
            }
            position = layoutManager.getPosition(itemLayout);
            if (position < begin || position > end) {
                continue;
            }
            // The tag is the DDShortVideoInfo stored by onBindViewHolder.
            videoInfo = (DDShortVideoInfo) itemLayout.getTag();
            activeShortVideoItems.add(new ActiveShortVideoItem(position, itemLayout, videoInfo));
        }
        return activeShortVideoItems;
    }

    /**
     * @return {@link DDShortVideoInfo}
     */
    public List<DDShortVideoInfo> setVideoData(List<T> resourceBeanList) {
        List<DDShortVideoInfo> videos = mPlayerManager.setVideos(resourceBeanList);
        // The adapter is refreshed for the new list before release(true) drops the players tied to
        // the old items.
        mVideoAdapter.notifyDataSetChanged();
        mPlayerManager.release(true);
        return videos;
    }

    /**
     * 追加视频类容
     *
     * @param shortVideos 需要添加的短视频类容
     * @return 返回 {@link DDShortVideoInfo}
     */
    public List<DDShortVideoInfo> appendVideoData(@NonNull List<T> shortVideos) {

        // The count is taken before appending, so the insert starts at the old end. With 10 items
        // and 5 new ones, the call is notifyItemRangeInserted(10, 5).
        final int curSize = mVideoAdapter.getItemCount();
        List<DDShortVideoInfo> videos = mPlayerManager.appendVideos(shortVideos);
        mVideoAdapter.notifyItemRangeInserted(curSize, shortVideos.size());
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mIsFinishing) {
                    return;
                }
                try {
                    // Players are prepared only when some page is current, meaning the position is
                    // at least 0.
                    if (mVideoPageChangeListener.getCurPos() >= 0) {
                        mVideoPageChangeListener.prepareShortVideoPlayers();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return videos;
    }

    /**
     * 是否分享播放器
     * <p>
     * 返回值大于 0 时，从播放器池中获取该 key 对应的播放器作为分享播放器；
     * 否则不分享
     *
     * @return 返回 PlayerKey
     */
    public abstract int getSharedPlayerKey();

    /**
     * 每个视图类型交由用户自己管理
     *
     * @param content 需要确认类型的
     * @return 每个类型对应的Type
     */
    public abstract int resolveItemViewType(T content);


    public class ShortVideoAdapter extends RecyclerView.Adapter<ShortVideoViewHolder> {

        private Context mContext;
        private DDMediaList mMediaList;

        public ShortVideoAdapter(Context context, DDMediaList mediaList) {
            mContext = context;
            mMediaList = mediaList;
        }

        @NonNull
        @Override
        public ShortVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ShortVideoItemLayout itemView = makeItemView();
            // onBindViewHolder treats the item layout's last child as the mask, so the mask view
            // must stay the last child.
            itemView.addMaskView(onCreateItemMaskView(itemView, viewType));
            return new ShortVideoViewHolder(itemView);
        }

        private ShortVideoItemLayout makeItemView() {
            ShortVideoItemLayout itemView = new ShortVideoItemLayout(mContext);
            itemView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return itemView;
        }

        @Override
        public int getItemViewType(int position) {
            DDShortVideoInfo videoInfo = mMediaList.getMediaAtIndex(position);
            // The subclass picks the view type from the item's media source. That type is then
            // passed to onCreateItemMaskView.
            return resolveItemViewType((T) videoInfo.getMediaSource());
        }

        @Override
        public void onBindViewHolder(@NonNull ShortVideoViewHolder holder, int position) {
            DDShortVideoInfo videoInfo = mMediaList.getMediaAtIndex(position);
            ViewGroup parentView = (ViewGroup) holder.itemView;

            final int maskViewId = parentView.getChildCount() - 1;
            View maskView = parentView.getChildAt(maskViewId);
            onBindItemMaskView(position, maskView, (T) videoInfo.getMediaSource());

            // This tag is how getActiveShortVideo links a child view back to its video info.
            holder.itemView.setTag(videoInfo);
        }

        @Override
        public int getItemCount() {
            return mMediaList.getMediaCount();
        }
    }
}
