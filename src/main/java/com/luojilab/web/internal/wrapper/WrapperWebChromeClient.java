/*
 * Extends the X5 chrome client to forward page events to IChromeClientListener objects and to
 * carry the JavaScript bridge. Prompt calls go to each IBridgeMessageParser in order until one
 * handles them; otherwise the page gets an unsupported-error reply. TIP console messages with the
 * bridge prefix go to an IBridgeIntercept, which answers through a handleCallback script. An
 * internal.ready message marks the intercept ready and, on the first transition, calls
 * dispatchAllStartupMessage. After destory, listeners and bridge hooks are gone and events reach
 * no one.
 */
package com.luojilab.web.internal.wrapper;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.luojilab.web.IChromeClientListener;
import com.luojilab.web.internal.bridge.BridgeMessage;
import com.luojilab.web.internal.bridge.IBridgeCallBack;
import com.luojilab.web.internal.bridge.IBridgeIntercept;
import com.luojilab.web.internal.bridge.IBridgeMessageParser;
import com.luojilab.web.internal.command.CommandResult;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WrapperWebChromeClient extends WebChromeClient{

	private static final String TAG = "JSSDK_" + WrapperWebChromeClient.class.getSimpleName();
	
	private WrapperWebView wrapperWebView;
	private IX5WebChromeClient.CustomViewCallback customViewCallback;
	private List<IChromeClientListener> listeners;
	private List<IBridgeMessageParser> bridgeMessageParsers;
	private IBridgeIntercept bridgeIntercept;
	/**
	 * Database quota granted on every request: 100 * 1024 * 1024 = 104857600 bytes.
	 */
	private long MAX_QUOTA = 100 * 1024 * 1024;
	
	public WrapperWebChromeClient(WrapperWebView webView) {
		this.wrapperWebView = webView;
	}
	
	public void setBridgeMessageParsers(List<IBridgeMessageParser> messageParsers) {
		this.bridgeMessageParsers = messageParsers;
	}
	
	public void addListener(IChromeClientListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<IChromeClientListener>();
		}
		if (listener != null) {
			listeners.add(listener);
		}
	}
	
	/**
	 * After this, onJsPrompt confirms prompts with no value, and console bridge messages are
	 * ignored because bridgeIntercept is null.
	 */
	public void destory() {
		
		if (bridgeMessageParsers != null) {
			bridgeMessageParsers = null;
		}
		
		if (bridgeIntercept != null) {
			bridgeIntercept = null;
		}
		
		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}
	}

	public void clearListeners() {
		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}
	}
	
	public void setBridgeIntercept(IBridgeIntercept bridgeIntercept) {
		this.bridgeIntercept = bridgeIntercept;
	}
	
	/**
	 * Each listener gets its own wrapper around the same upload callback.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) 
	{
		if (listeners != null) {
        	for(IChromeClientListener listener : listeners) {
        		WrapperValueCallback<Uri> wrapValueCallback = new WrapperValueCallback<Uri>(uploadMsg);
      		  	listener.openFileChooser(wrapValueCallback, acceptType, capture);
      	    }
        }
	}

	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		
		Log.e(TAG, "onShowFileChooser");
		
		// handled is the OR over all listeners, so every listener is called even after one returns
		// true. With no listeners or a view that is not a WrapperWebView, it stays false.
		boolean handled = false;
		if (listeners != null && webView instanceof WrapperWebView) {
       	     for(IChromeClientListener listener : listeners) {
    		  handled |= listener.onShowFileChooser((WrapperWebView)webView, 
    				  new WrapperValueCallback<Uri[]>(filePathCallback),
    				  new WrapperFileChooserParams(fileChooserParams));
    	   }
       }
		
		return handled;
	}


	@Override
	public boolean onJsAlert(WebView webView, String url, String message,final JsResult jsResult) {
		if (listeners != null) {
        	for(IChromeClientListener listener : listeners) {
        		listener.promptOnJsAlert(message);
        	 }
		}
		// The alert is confirmed immediately and true is returned, so no default dialog is shown.
		// Listeners only see the message text.
		jsResult.confirm();
        return true;
	}


	@Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue,final JsPromptResult jsPromptResult) {
        
        boolean isHandleMessage = false;
        if (listeners != null) {
        	// Listeners get prompt text through the same promptOnJsAlert hook that alerts use.
        	for(IChromeClientListener listener : listeners) {
        		  listener.promptOnJsAlert(message);
        	}
        }
        

		// Without parsers the prompt is answered with no value.
		if (bridgeMessageParsers == null) {
			 jsPromptResult.confirm();
	        return true;
		}
		
        WrapperJsPromptResult promptResult = new WrapperJsPromptResult(jsPromptResult);
		// Parsers are tried in list order, and the first one that returns true owns the reply.
		for (IBridgeMessageParser parser : bridgeMessageParsers) {
			if (parser.parseCommand(message, promptResult)) {
				isHandleMessage = true;
				break;
			}
		}
		
		// No parser took the message, so the page receives an ERROR_UNSUPPORT (1002) result as
		// JSON.
		if (!isHandleMessage) {
			jsPromptResult.confirm(CommandResult.createError(CommandResult.ERROR_UNSUPPORT, "====没有找到对应处理方法====").toJson());
		}

        return true;
    }

	/**
     * Bridge messages from the page arrive as TIP-level console messages.
     */
    public boolean onConsoleMessage(ConsoleMessage consoleMessage){
        // Only TIP-level messages are checked for bridge traffic. Both branches still fall through
        // to the default handling.
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.TIP) {
			String msg = consoleMessage.message();
			if (!TextUtils.isEmpty(msg)) {
				handleConsoleMessage(msg);
			}

			Log.d("JSSDK_", "console 收到的消息:" + msg);
			return super.onConsoleMessage(consoleMessage);
        }

        return super.onConsoleMessage(consoleMessage);
	}

    private void handleConsoleMessage(String msg) {

    	if (bridgeIntercept == null) {
    		return;
		}
		// Text without the $$BRIDGE$$: prefix is logged and dropped.
		if (!msg.startsWith("$$BRIDGE$$:")) {
			Log.d("JSSDK_", "console 收到错误的消息:" + msg);
			return;
		}

		// Strips the prefix, so "$$BRIDGE$$:{"name":"a","seqid":"1"}" leaves the JSON object text.
		String data = msg.replaceFirst("^\\$\\$BRIDGE\\$\\$:","");

		try {
			JSONObject json = new JSONObject(data);
			// name is required; getString throws without it, and the catch drops the message.
			String name=json.getString("name");
			// a message without seqid is rejected
			json.getString("seqid");

			// internal.ready is handled here and never forwarded to the intercept.
			if ("internal.ready".equals(name)) {
				handleReceiveJsReady();
				return;
			}

			BridgeMessage message = new BridgeMessage();
			// The whole parsed object, not just its data, is forwarded as the message payload.
			message.setData(json.toString());
			message.setHandlerName(name);
			this.bridgeIntercept.receiveBridgeMessage(message, new IBridgeCallBack() {
				@Override
				public void onCallBack(String s) {

					try {
						// The reply is passed together with a script template whose %s sits inside
						// single quotes.
						bridgeIntercept.dispatchMessage(wrapperWebView, "javascript:window.IGetJSBridge.handleCallback('%s');", s);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});



		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The old flag is read before it is set, so dispatchAllStartupMessage runs only when isReady
	 * was false beforehand.
	 */
	private void handleReceiveJsReady() {
		boolean lastReadyStatus = this.bridgeIntercept.isReady();
		this.bridgeIntercept.setReady(true);
		if (!lastReadyStatus) {
			bridgeIntercept.dispatchAllStartupMessage(this.wrapperWebView);
		}
	}

    @Override
	public void onReceivedTitle(WebView webView, String title) {
		super.onReceivedTitle(webView, title);

        // Listeners receive the view cast to WrapperWebView, so title events for any other view
        // type are not forwarded.
        if (listeners != null && webView instanceof WrapperWebView) {
        	for(IChromeClientListener listener : listeners) {
      		  listener.onReceivedTitle((WrapperWebView)webView, title);
      	    }
        }
	}

	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
	    // MAX_QUOTA is granted whatever size was estimated.
	    quotaUpdater.updateQuota(MAX_QUOTA);

    }

    @Override
	public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
	        this.customViewCallback = customViewCallback;

	        // Each listener gets a fresh wrapper around the same callback, before the default
	        // handling runs.
	        if (listeners != null) {
	        	for(IChromeClientListener listener : listeners) {
	        		listener.onShowCustomView(view, new WrapperCustomViewCallback(customViewCallback));
	        	}
	        }
	        super.onShowCustomView(view, customViewCallback);
	}

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView,newProgress);
        // Unlike title events, progress is forwarded with the raw WebView, whatever its type.
        if(listeners != null){
            for(IChromeClientListener listener : listeners){
                listener.onProgressChanged(webView,newProgress);
            }
        }
    }

	@Override
	public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback customViewCallback) {
	        this.customViewCallback = customViewCallback;
	        if (listeners != null) {
	        	for(IChromeClientListener listener : listeners) {
	        		listener.onShowCustomView(view, new WrapperCustomViewCallback(customViewCallback));
	        	}
	        }
	        super.onShowCustomView(view, requestedOrientation, customViewCallback);
	}
	
	@Override
	public void onHideCustomView() {
		if (listeners != null) {
        	for(IChromeClientListener listener : listeners) {
        		listener.onHideCustomView();
        	}
        }
	    super.onHideCustomView();
	}
}
