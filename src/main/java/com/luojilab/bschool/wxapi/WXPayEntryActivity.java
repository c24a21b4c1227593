/*
 * Receives WeChat payment results and reports them to the app through the EventBus. A pay
 * response's errCode is turned into a status stored on JsPlayAdapter.JssdkPayFrom: 0 stays 0, -2
 * becomes 2, and any other code becomes 1. That status, with the id and type already held there,
 * is posted as a PayFinishedEvent. Every response, of any type, then closes the activity.
 */
package com.luojilab.bschool.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.luojilab.bschool.R;
import com.luojilab.bschool.data.event.PayFinishedEvent;
import com.luojilab.bschool.utils.router.JsPlayAdapter;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.app_wx_entry_layout);
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The SDK calls onResp on this activity if the launching intent carries a WeChat response.
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			// For example an errCode of -3 is neither 0 nor -2, so the status becomes 1.
			if (resp.errCode == 0) {
				JsPlayAdapter.JssdkPayFrom.status = 0;
			} else if (resp.errCode == -2){
				JsPlayAdapter.JssdkPayFrom.status = 2;
			} else {
				JsPlayAdapter.JssdkPayFrom.status = 1;
			}

			// The event names WXEntryActivity, not this class, as its source, and reads id and
			// type as they were left in JssdkPayFrom.
			EventBus.getDefault().post(new PayFinishedEvent(WXEntryActivity.class, JsPlayAdapter.JssdkPayFrom.id, JsPlayAdapter.JssdkPayFrom.type, JsPlayAdapter.JssdkPayFrom.status));

			Log.e("WXPayEntryActivity", "错误码：" + resp.errCode + "，错误信息：" + resp.errStr);
		}

		finish();
	}
}
