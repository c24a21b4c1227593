/*
 * Carries X5 file chooser parameters in a public field. One is created per onShowFileChooser call
 * for each listener.
 */
package com.luojilab.web.internal.wrapper;

import com.tencent.smtt.sdk.WebChromeClient;

public class WrapperFileChooserParams {
	
	public WebChromeClient.FileChooserParams mFileChooserParams;
		
	public WrapperFileChooserParams(WebChromeClient.FileChooserParams fileChooserParams){
		this.mFileChooserParams = fileChooserParams;
	}
}
