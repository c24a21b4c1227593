/*
 * Wraps an X5 prompt result so parsers can answer a JavaScript prompt by passing reply text to
 * confirm.
 */
package com.luojilab.web.internal.wrapper;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;

public class WrapperJsPromptResult {

	public JsPromptResult mJsPromptResult;

	public WrapperJsPromptResult(JsPromptResult result) {
		this.mJsPromptResult = result;
	}

	public void confirm(String msg) {
		mJsPromptResult.confirm(msg);
	}
}
