/*
 * Carries an X5 custom-view callback in a public field. The chrome client wraps each callback it
 * hands to its listeners.
 */
package com.luojilab.web.internal.wrapper;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public class WrapperCustomViewCallback {
		
		public IX5WebChromeClient.CustomViewCallback mCustomViewCallback = null;
	    
	    public WrapperCustomViewCallback(IX5WebChromeClient.CustomViewCallback customViewCallback){
	    	this.mCustomViewCallback = customViewCallback;
	    }
}
