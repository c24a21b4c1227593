/*
 * Extends the X5 WebView with a destroyed flag, a user-agent setter and a check for the X5
 * extension. It also adds scroll callbacks that tell the page top and bottom apart from other
 * scrolls. Every constructor first passes the context through getFixedContext, which below API
 * level 23 substitutes a configuration context built from a default Configuration.
 */
package com.luojilab.web.internal.wrapper;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class WrapperWebView extends WebView {
	
	private WrapperWebView.OnScrollChangeListener mOnScrollChangeListener;
	private boolean mIsDestroy = false;
	
	public interface OnScrollChangeListener {
		public void onPageTop(int l, int t, int oldl, int oldt);
		public void onPageEnd(int l, int t, int oldl, int oldt);
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	public WrapperWebView(Context context) {
		super(getFixedContext(context));
	}

	public WrapperWebView(Context context, AttributeSet attrs) {
		super(getFixedContext(context), attrs);
	}

	public WrapperWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(getFixedContext(context), attrs, defStyleAttr);
	}
	
	public void setOnScrollChangeListener(WrapperWebView.OnScrollChangeListener listener) {
		this.mOnScrollChangeListener = listener;
	}
	
	@Override
	public void destroy() {
		super.destroy();
		// The flag is set only after super.destroy() returns, so isDestroy stays false while
		// destruction runs.
		mIsDestroy = true;
	}
	
    public void evaluateJavascript(String script, WrapperValueCallback<String> resultCallback) {
        if(resultCallback != null){
            super.evaluateJavascript(script, resultCallback);
        } else {
            super.evaluateJavascript(script, null);
        }
    }
	
	public boolean isDestroy() {
		return mIsDestroy;
	}
	
	public boolean supportX5WebViewExtension() {
		if (this.getX5WebViewExtension() != null) {
			return true;
		} else {
			return false;
		}
	}

	public void setUserAgent(String userAgent) {
		getSettings().setUserAgentString(userAgent);
	}
	
	public static Context getFixedContext(Context context) {
		
		if (Build.VERSION.SDK_INT < 23) { //23是6.0系统API级别
			return context.createConfigurationContext(new Configuration());
		} else  {
			return context;
		}
	}

	/**
	 * Reports reaching the bottom or the top of the page, otherwise a plain scroll change.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if(this.mOnScrollChangeListener == null) {
			return;
		}

		// The bottom test compares the scaled content height with the viewport's lower edge. For
		// example, content 2000 at scale 1.5 is 3000, and height 800 plus scroll 2200 gives a
		// difference of 0, which is below 1, so onPageEnd fires. When the whole page fits in the
		// view, this check wins over the top check.
		if (getContentHeight() * getScale() - (getHeight() + getWebScrollY()) < 1) {
			// WebView is showing bottom of page
			this.mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
		} else if (getWebScrollY() == 0) {
			// WebView is showing top of page
			this.mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
		} else {
			this.mOnScrollChangeListener.onScrollChanged(l,  t, oldl, oldt);
		}
	}
}
