/*
 * A draggable mini player bar that shows a course cover, title and progress, with either an
 * on-demand play button or a live play/pause button, and turns taps into EventBus events and
 * router navigations. The init block reads screen metrics, inflates the layout and then wires
 * listeners, because the listeners bind to views found only after inflation. Dragging is split
 * between onInterceptTouchEvent, which records the down point and claims the gesture once it
 * moves, and onTouchEvent, which moves the bar by translation and snaps it to the nearest side on
 * release. The position lives in the companion fields START_X and START_Y, so every instance
 * shares it.
 */
package com.luojilab.bschool.ui.minibar

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.volc.vod.scenekit.utils.TimeUtils
import com.luojilab.bschool.R
import com.luojilab.common.event.course.CourseLivePauseEvent
import com.luojilab.common.event.course.CourseLivePlayNotificationEvent
import com.luojilab.common.event.course.CourseLivePlayOrPauseEvent
import com.luojilab.common.event.course.CourseLiveVodNotificationToPlayEvent
import com.luojilab.common.event.course.CoursePlayNotificationEvent
import com.luojilab.common.event.course.MiniBarCloseEvent
import com.luojilab.common.utils.ScreenUtils
import com.luojilab.common.utils.glide.GlideUtils
import com.luojilab.common.utils.live.LiveUtils
import com.luojilab.common.utils.vod.VodUtils
import com.luojilab.utils.RouterMapping

import org.greenrobot.eventbus.EventBus

import kotlin.math.abs

class SpeechFloatButton(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    isViewFixed: Boolean = false
) : LinearLayout(context, attrs, defStyleAttr) {

    // 屏幕信息
    private var screenWidth = 0
    /**
     * Starts as the device height, but initParentHeight replaces it with the parent FrameLayout's
     * height once attached, so vertical clamping and the default start position use the
     * container's bounds.
     */
    private var screenHeight = 0

    //图钉已停靠
    private var isViewFixed: Boolean = false

    /**
     * Horizontal gap (15dp) kept from the screen edge when the bar snaps to a side.
     */
    private var leftAndRightPadding = 0
    /**
     * Vertical gap (74dp) used both to clamp dragging and to place the bar by default above the
     * bottom.
     */
    private var topAndBottomPadding = 0

    //按键
    private var closeButton: AppCompatImageView? = null
    private var livingPlayButton: AppCompatImageView? = null
    private var playButton: SpeechPlayButton? = null
    private var audioPlaylistBtn: AppCompatImageView? = null

    //图标
    private var containerView: FrameLayout? = null
    private var llRootView: ConstraintLayout? = null
    private var minibarCover: AppCompatImageView? = null
    private var minibarTitle: AppCompatTextView? = null
    private var minibarTime: AppCompatTextView? = null

    private var progressBar: ProgressBar? = null

    /**
     * Touch point in view-local coordinates at ACTION_DOWN; both touch handlers measure the
     * finger's offset from it.
     */
    private var mPrevX: Int = 0
    private var mPrevY: Int = 0

    /**
     * -1 matches neither living constant, so the first call to either living-icon method always
     * proceeds.
     */
    private var status: Int = -1

    /**
     * Live playback state; the living button toggles it and the living-status methods overwrite
     * it.
     */
    private var isPlay: Boolean = true

    constructor(context: Context) : this(context, null, 0, false)
    constructor(context: Context, isViewFixed: Boolean) : this(context, null, 0, isViewFixed)

    /**
     * The constructor flag is copied before the init steps run, so the touch handlers see it from
     * the first event.
     */
    init {
        this.isViewFixed = isViewFixed
        initData()
        initAnimation()
        initView()
        initListener()
    }

    private fun initData() {
        screenWidth = ScreenUtils.getScreenWidth()
        screenHeight = ScreenUtils.getScreenHeight()
        leftAndRightPadding = ScreenUtils.dipDimensionInteger(15f)
        topAndBottomPadding = ScreenUtils.dipDimensionInteger(74f)
    }

    /**
     * 初始化状态
     */
    fun initWhetherLiving(isLiving: Boolean) {
        // Live mode starts in the playing state; otherwise the on-demand layout is shown with the
        // playlist button hidden.
        if (isLiving) {
            toShowLivingStatus(true)
        } else {
            toShowPlayingStatus(false)
        }
    }

    /**
     * 初始化View
     */
    private fun initView() {
        inflate(context, R.layout.layout_speech_float_button, this)
        llRootView = findViewById(R.id.ll_root1)
        minibarCover = findViewById(R.id.iv_minibar_cover)
        minibarTitle = findViewById(R.id.iv_minibar_title)
        minibarTime = findViewById(R.id.iv_minibar_time)
        playButton = findViewById(R.id.speech_play_button)
        closeButton = findViewById(R.id.iv_close)
        livingPlayButton = findViewById(R.id.aciv_living)
        progressBar = findViewById(R.id.progress_bar)
        audioPlaylistBtn = findViewById(R.id.aciv_minibar_list)
    }

    /**
     * 监听作用区
     */
    private fun initListener() {
        setCloseClick()
        setPlayClick()
        setCoverClick()
        setLivingPlayClick()
        setAudioPlaylistClick()
    }

    private fun setAudioPlaylistClick() {
        audioPlaylistBtn?.setOnClickListener {
            // Opens the course detail for VodUtils' current classId with the catalog shown.
            RouterMapping.open(
                context,
                "bschool://course/detail?class_id=" + VodUtils.getInstance().classId + "&is_show_catalog=true"
            )
        }
    }

    private fun setLivingPlayClick() {
        livingPlayButton?.setOnClickListener {
            // The flag is flipped first so both the new layout and the posted event carry the new
            // state, e.g. playing true, tap, false: pause icon if a live stream is on, and
            // CourseLivePlayOrPauseEvent(false).
            this.isPlay = !isPlay
            toShowLivingStatus(isPlay)
            EventBus.getDefault().post(
                CourseLivePlayOrPauseEvent(
                    isPlay
                )
            )
        }
    }

    private fun setCoverClick() {
        llRootView?.setOnClickListener {
            RouterMapping.open(context, VodUtils.getInstance().courseDDUrl)
        }
    }

    private fun setPlayClick() {
        // The pause flag in VodUtils is updated before the sticky event is posted, so a subscriber
        // that registers later still receives the last play state.
        playButton?.setOnSpeechStatusListener(object : SpeechPlayButton.OnSpeechStatusListener {
            override fun onPlay() {
                VodUtils.getInstance().setVodActivePauseStatues(false)
                EventBus.getDefault().postSticky(CoursePlayNotificationEvent(true))
            }

            override fun onPause() {
                VodUtils.getInstance().setVodActivePauseStatues(true)
                EventBus.getDefault().postSticky(CoursePlayNotificationEvent(false))
            }
        })
    }

    private fun setCloseClick() {
        closeButton?.setOnClickListener {
            // The mini bar flag is cleared first, then removeSelf posts the close event; after
            // that each running service gets a stop notification, and both are notified if both
            // are running.
            LiveUtils.getInstance().isMiniBarStatues = false
            removeSelf()
            if (VideoViewUtil.getInstance().musicServiceIsStart()) {
                EventBus.getDefault().post(CoursePlayNotificationEvent(false))
            }
            if (VideoViewLiveUtil.getInstance().courseLivingServiceIsStart()) {
                // The live service may be playing a live stream or on-demand content, so isLiving
                // picks which notification to send.
                if (VideoViewLiveUtil.getInstance().isLiving) {
                    EventBus.getDefault().post(CourseLivePlayNotificationEvent(false))
                } else {
                    EventBus.getDefault().post(CoursePlayNotificationEvent(false))
                }
            }
        }
    }

    private fun removeSelf() {
        LiveUtils.getInstance().isShowPauseLayer = false
        VodUtils.getInstance().setVodActivePauseStatues(false)
        EventBus.getDefault().post(MiniBarCloseEvent(false))
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (event == null || isViewFixed == true) {
            return super.onTouchEvent(event)
        }

        val x = event.x.toInt()
        val y = event.y.toInt()

        var isIntercept = false
        when (event.action) {
            // Only the down position is stored here; the same values later serve as the reference
            // for drag offsets in onTouchEvent.
            MotionEvent.ACTION_DOWN -> {
                mPrevX = x
                mPrevY = y
            }
            // Any move of more than one pixel on either axis counts as a drag; returning true then
            // sends the child ACTION_CANCEL and routes the rest of the gesture to onTouchEvent.
            MotionEvent.ACTION_MOVE -> if (abs(event.x - mPrevX) > 1f || abs(event.y - mPrevY) > 1f) {
                isIntercept = true
            }
        }
        return if (!isIntercept) {
            super.onInterceptTouchEvent(event)
        } else {
            true
        }
    }

    /**
     * Returns true for all events so the bar keeps receiving the gesture even where no child
     * consumed the down.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isViewFixed == true) {
            return super.onTouchEvent(event)
        }
        if (event == null) return true
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // x already includes the current translation, so with the view laid out at the
                // parent's origin the new translation is the old one plus the finger's offset; X
                // is not clamped here because animToBorder corrects it on release.
                START_X = x + (event.x - mPrevX)

                // 检测是否出界-Y
                START_Y = (y + (event.y - mPrevY)).coerceIn(
                    topAndBottomPadding.toFloat(),
                    (screenHeight - topAndBottomPadding).toFloat() - height
                )

                translationX = START_X
                translationY = START_Y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                animToBorder()
            }
        }

        return true
    }

    private fun animToBorder() {
        // Example with 1080 px screen, 900 px bar and a 45 px padding: maxOffset 180, so START_X
        // 100 exceeds 90 and snaps right to 1080 - 45 - 900 = 135, while 80 snaps left to 45.
        val maxOffset = screenWidth - width

        val targetX: Int = if (START_X > maxOffset / 2) {
            screenWidth - leftAndRightPadding - width
        } else {
            leftAndRightPadding
        }

        val animator: ValueAnimator = ValueAnimator.ofFloat(START_X, targetX.toFloat())
        animator.duration = 200
        animator.addUpdateListener { animation ->
            val curP = animation.animatedValue as Float
            // START_X is updated each frame so the shared position ends at the snapped value for
            // later drags and new instances.
            START_X = curP
            translationX = START_X
        }
        animator.start()
    }

    private fun initAnimation() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Deferred until after layout so that height and the parent's height are no longer zero.
        post {
            initParentHeight()
            initStartPosition()
        }
        minibarCover?.let {
            // Restores the cover angle from the shared companion value.
            it.rotation = COVER_ROTATION
        }
    }

    private fun initParentHeight() {
        if (parent is FrameLayout) {
            val lpParent: FrameLayout = parent as FrameLayout
            screenHeight = lpParent.height
        }
    }

    private fun initStartPosition() {
        // A START_Y of zero or less means no position was set yet; the default puts the bar at the
        // bottom of the clamp range, e.g. 2000 - 222 - 150 = 1628.
        if (START_Y <= 0f) {
            if (context is Activity) {
                if (parent is FrameLayout) {
                    START_Y = (screenHeight - topAndBottomPadding - height).toFloat()
                }
            }
        }
        if (isViewFixed == false) {
            translationX = START_X
            translationY = START_Y
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun upDateProgressBar(progress: Long, max: Long) {
        // Both Long values are narrowed to Int for the ProgressBar, and the time label shows
        // progress and max joined by a slash.
        progressBar?.max = max.toInt()
        progressBar?.progress = progress.toInt()
        minibarTime!!.text = TimeUtils.time2String(progress) + "/" + TimeUtils.time2String(max)
    }

    fun showBookCover(coverUrl: String?, title: String) {
        // Shows the default cover drawable when the URL is null or fails to load.
        GlideUtils.getInstance().loadRoundedCornerImage(
            context,
            minibarCover,
            coverUrl,
            R.drawable.minibar_cover_default,
            4
        )
        minibarTitle!!.text = title
    }

    private fun toShowLoadingStatus() {
        playButton?.visibility = View.GONE
        playButton?.toShowLoadingStatus()
    }

    fun toShowPlayingStatus() {
        toShowPlayingStatus(true)
    }

    /**
     * On-demand layout: hides the live button and shows progress and play button; the no-argument
     * overload shows the playlist button.
     */
    fun toShowPlayingStatus(showPlayList: Boolean) {
        livingPlayButton?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        playButton?.visibility = View.VISIBLE
        if (showPlayList == true) {
            audioPlaylistBtn?.visibility = View.VISIBLE
        } else {
            audioPlaylistBtn?.visibility = View.GONE
        }
        playButton?.toShowPlayingStatus()
    }

    fun toShowPausingStatus() {
        toShowPausingStatus(true)
    }

    /**
     * Same layout as the playing variant, but it leaves the play button in its pausing state.
     */
    fun toShowPausingStatus(showPlayList: Boolean) {
        livingPlayButton?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        playButton?.visibility = View.VISIBLE
        if (showPlayList == true) {
            audioPlaylistBtn?.visibility = View.VISIBLE
        } else {
            audioPlaylistBtn?.visibility = View.GONE
        }
        playButton?.toShowPausingStatus()
    }


    /**
     * Live layout hides all on-demand controls before the play state is applied.
     */
    fun toShowLivingStatus(isPlay: Boolean) {
        livingPlayButton?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        audioPlaylistBtn?.visibility = View.GONE
        playButton?.visibility = View.GONE
        this.isPlay = isPlay
        if (isPlay) {
            LiveUtils.getInstance().isShowPauseLayer = false
            EventBus.getDefault().post(CourseLivePauseEvent(true))
            toShowLivingPlayingStatus()
        } else {
            // With no live stream playing, nothing on the living icon changes; a request to resume
            // on-demand playback is posted instead.
            if (VideoViewLiveUtil.getInstance().isLiving) {
                EventBus.getDefault().post(CourseLivePauseEvent(false))
                LiveUtils.getInstance().isShowPauseLayer = true
                toShowLivingPausingStatus()
            } else {
                // 当前没有直播在播放,离开就是继续播放
                EventBus.getDefault().post(CourseLiveVodNotificationToPlayEvent(true))
            }
        }
    }

    fun toShowLivingPausingStatus() {
        // The status is written only when the posted block runs, so calls made before it runs are
        // not deduplicated.
        if (status == LIVING_PAUSE_STATUS) {
            return
        }
        isPlay = false
        post {
            status = LIVING_PAUSE_STATUS
            livingPlayButton?.setImageResource(R.drawable.icon_speech_float_pausing)
        }
    }

    fun toShowLivingPlayingStatus() {
        if (status == LIVING_PLAYING_STATUS) {
            return
        }
        isPlay = true
        post {
            status = LIVING_PLAYING_STATUS
            livingPlayButton?.setImageResource(R.drawable.icon_speech_float_playing)
        }
    }

    /**
     * Shared by every instance; JvmField exposes these as static fields to Java callers.
     */
    companion object {
        @JvmField
        var START_X: Float = ScreenUtils.dipDimensionInteger(15f).toFloat()
        @JvmField
        var START_Y = 0f
        @JvmField
        var COVER_ROTATION = 0f

        private const val LIVING_PAUSE_STATUS = 0
        private const val LIVING_PLAYING_STATUS = 1
    }
}
