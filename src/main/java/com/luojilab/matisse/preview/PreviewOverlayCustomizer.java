/*
 * Inflates and holds the preview overlay, exposing its child views as public fields that the
 * loader and controller change directly. provideView inflates lazily with save and share shown,
 * unless init was called first with hide flags. showPop and hidePop toggle the three action
 * buttons, and showPop honours those flags. Every view field is null until init runs.
 */
package com.luojilab.matisse.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luojilab.matisse.R;
import com.luojilab.watcher.core.OverlayCustomizer;

public class PreviewOverlayCustomizer implements OverlayCustomizer {

    private static final String TAG = "PreviewOverlayCustomize";
    public TextView mDownLoadContent;
    public View mClose;
    public  PreviewIndicator mIndicator;
    public  View mLoading;
    public  Context context;
    private boolean hideSave;
    private boolean hideShare;
    public View mRoot;
    public View mDisplayOrigin;
    public View mSave;
    public View mShare;


    @Override
    public View provideView(ViewGroup parent) {
        // Inflates only once. Later calls return the same root, so a prior init call with flags
        // decides what is shown.
        if (mRoot == null){
            init(parent.getContext().getApplicationContext(),false,false);
        }
        return mRoot;


    }

    public void hidePop(){
        mDisplayOrigin.setVisibility(View.INVISIBLE);
        mSave.setVisibility(View.INVISIBLE);
        mShare.setVisibility(View.INVISIBLE);
    }

    public void showPop(){
        mDisplayOrigin.setVisibility(View.VISIBLE);
        mSave.setVisibility(View.VISIBLE);
        mShare.setVisibility(View.VISIBLE);
        // Buttons are first made visible and then re-hidden, so the hide flags always win over
        // showPop.
        if (hideShare){
            mShare.setVisibility(View.INVISIBLE);
        }
        if (hideSave){
            mSave.setVisibility(View.INVISIBLE);
        }
    }

    public void init(Context iContext,boolean hideSave,boolean hideShare) {
        this.hideSave = hideSave;
        this.hideShare = hideShare;
        // Inflated with no parent, so the root's match-parent layout params are set explicitly
        // just after.
        View view = View.inflate(iContext, R.layout.preview_overlay, null);
        mRoot = view;
        mLoading = view.findViewById(R.id.iv_loading);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRoot.setLayoutParams(layoutParams);
        mDisplayOrigin = mRoot.findViewById(R.id.vDisplayOrigin);
        mSave = mRoot.findViewById(R.id.fl_save);
        mSave.setVisibility(hideSave ? View.INVISIBLE : View.VISIBLE);
        mShare = mRoot.findViewById(R.id.fl_share);
        mShare.setVisibility(hideShare ? View.INVISIBLE : View.VISIBLE);
        mIndicator = (PreviewIndicator) mRoot.findViewById(R.id.pre_indicator);
        mClose = mRoot.findViewById(R.id.iv_download_close);
        mDownLoadContent = (TextView) mRoot.findViewById(R.id.tv_download_content);
        this.context = iContext.getApplicationContext();
    }

}
