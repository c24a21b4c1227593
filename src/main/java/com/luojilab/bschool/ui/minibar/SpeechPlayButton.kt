/*
 * Shows a play/pause button that switches among a pause look, a playing look and a loading look
 * with a spinning overlay. The constructor reads three image ids from XML attributes, builds the
 * spin animation, inflates the layout and starts in the pause look. Each toShow* method returns at
 * once if its state is already set, and otherwise posts the change so that status and images
 * update later on the UI thread. Clicks flip between pause and playing and report the new state to
 * the listener, while clicks during loading are ignored.
 */
package com.luojilab.bschool.ui.minibar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import com.luojilab.bschool.R

class SpeechPlayButton : FrameLayout {

    private var mImageView: ImageView? = null
    private var mLoadingView: ImageView? = null
    private var mLoadingAnimation: RotateAnimation? = null

    private var mStatusListener: OnSpeechStatusListener? = null

    private var mPlayResId: Int = 0
    private var mPauseResId: Int = 0
    private var mLoadingResId: Int = 0

    companion object {
        private const val PAUSE_STATUS = 0
        private const val PLAYING_STATUS = 1
        private const val LOADING_STATUS = 2
    }

    /**
     * Starts at -1, which matches no state, so the constructor's first toShowPausingStatus call is
     * not skipped. Until its posted block runs, clicks fall through the when and do nothing.
     */
    private var status: Int = -1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Attributes are read before initView, which applies the loading image id. With no attributes,
     * all three ids stay 0.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(attrs)
        initAnimation()
        initView()
        initListener()
        initImageStatus()
    }

    private fun initImageStatus() {
        toShowPausingStatus(false)
    }

    private fun initAnimation() {
        // Turns the loading view a full circle about its own center once every 1000 ms at even
        // speed, and repeats without end until clearAnimation is called.
        mLoadingAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f)
        mLoadingAnimation?.duration = 1000
        mLoadingAnimation?.repeatMode = Animation.RESTART
        mLoadingAnimation?.repeatCount = Animation.INFINITE
        mLoadingAnimation?.fillAfter = true
        mLoadingAnimation?.interpolator = LinearInterpolator()
    }

    private fun initAttrs(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpeechPlayButton)

        // 播放状态显示的图片
        mPlayResId =
                typedArray.getResourceId(2, 0)
        // 暂停状态显示的图片
        mPauseResId =
                typedArray.getResourceId(1, 0)
        // 播放可用转换图片
        mLoadingResId = typedArray.getResourceId(0,
                0)

        typedArray.recycle()
    }

    private fun initView() {
        View.inflate(context, R.layout.layout_play_button, this)
        mImageView = findViewById(R.id.iv_imageview)
        mLoadingView = findViewById(R.id.iv_loading_view)
        mLoadingView?.setImageResource(mLoadingResId)
    }

    private fun initListener() {
        // Calls super directly because this class overrides setOnClickListener to ignore outside
        // listeners, so only this handler reacts to clicks.
        super.setOnClickListener {
            when (status) {
                PAUSE_STATUS -> {
                    toShowPlayingStatus(true)
                }
                PLAYING_STATUS -> {
                    toShowPausingStatus(true)
                }
                LOADING_STATUS -> {
                    //can't click
                }
            }
        }
    }

    fun toShowPausingStatus(isNeedCallback: Boolean = false) {
        if (status == PAUSE_STATUS) {
            return
        }
        // The check above reads status before this block runs, so status and the images change
        // only when the posted block runs. onPause fires only if isNeedCallback is true, as it is
        // for clicks.
        post {
            status = PAUSE_STATUS
            setPauseImageStatus()
            if (isNeedCallback) {
                mStatusListener?.onPause()
            }
        }
    }

    fun toShowPlayingStatus(isNeedCallback: Boolean = false) {
        if (status == PLAYING_STATUS) {
            return
        }
        // Uses the same deferred update as toShowPausingStatus. Clicks from the pause state pass
        // true, so onPlay fires.
        post {
            status = PLAYING_STATUS
            setPlayImageStatus()
            if (isNeedCallback) {
                mStatusListener?.onPlay()
            }
        }
    }

    fun toShowLoadingStatus() {
        if (status == LOADING_STATUS) {
            return
        }
        post {
            status = LOADING_STATUS
            setLoadingImageStatus()
        }
    }

    private fun setPlayImageStatus() {
        mLoadingView?.visibility = View.GONE
        mLoadingView?.clearAnimation()
        mImageView?.visibility = View.VISIBLE
        mImageView?.setImageResource(mPlayResId)
    }

    private fun setPauseImageStatus() {
        mLoadingView?.visibility = View.GONE
        mLoadingView?.clearAnimation()
        mImageView?.visibility = View.VISIBLE
        mImageView?.setImageResource(mPauseResId)
    }

    /**
     * Only shows and spins the loading view; mImageView keeps its current visibility and image.
     */
    private fun setLoadingImageStatus() {
        mLoadingView?.visibility = View.VISIBLE
        mLoadingView?.startAnimation(mLoadingAnimation)
    }

    fun setOnSpeechStatusListener(listener: OnSpeechStatusListener?) {
        mStatusListener = listener
    }

    /**
     * Discards any listener set from outside, so clicks always go to the handler from
     * initListener.
     */
    override fun setOnClickListener(l: OnClickListener?) {

    }

    interface OnSpeechStatusListener {

        fun onPlay()

        fun onPause()
    }

}
