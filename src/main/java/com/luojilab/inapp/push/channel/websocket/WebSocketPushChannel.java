/*
 * Keeps one OkHttp websocket push connection to the configured address and fans its events out to
 * the registered listeners. init builds a Request and opens the socket with PushWebSocketListener,
 * which is wired to the inner WebSocketChannelListener. That inner listener relays each event to
 * every registered listener, answers QOS 1 messages with an ack, and matches incoming acks against
 * the message that sendMessage is waiting on. sendMessage compresses a message, enqueues it and
 * then blocks on the shared SendingMessageLock until the matching ack arrives, the timeout passes,
 * or the channel ends and failSendMessage wakes it.
 */
package com.luojilab.inapp.push.channel.websocket;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.google.common.base.Preconditions;
import com.luojilab.inapp.push.InAppPusherInitializer;
import com.luojilab.inapp.push.channel.PushChannel;
import com.luojilab.inapp.push.channel.PushChannelAddress;
import com.luojilab.inapp.push.channel.PushChannelListener;
import com.luojilab.inapp.push.channel.PushChannelStatus;
import com.luojilab.inapp.push.log.PushLogger;
import com.luojilab.inapp.push.message.MessageSchemaAdapter;
import com.luojilab.inapp.push.util.WebPushUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * 
 * websocket连接通道
 *
 */
public class WebSocketPushChannel implements PushChannel {

	/**
	 * The longest time, in milliseconds, that sendMessage waits for an ack: 20*1000 = 20000 ms.
	 */
	private static final int SENDING_MESSAGE_TIMEOUT=20*1000;
	
	private PushChannelAddress mPushChannelAddress;

	private PushWebSocketListener mWebSocketListener;
	private PushChannelListener mPushChannelListener;

	private OkHttpClient mOkHttpClient;
	/**
	 * 当前在建立中的web socket 实例
	 */
	private volatile WebSocket mWebSocket;

	/**
	 * Monitor shared by sendMessage and onMessageArrive; it holds the id of the message that is
	 * waiting for an ack and whether that ack has arrived.
	 */
	private final SendingMessageLock mSendingMessage=new SendingMessageLock();
	
	/**
	 * Copy-on-write lets listeners be added while socket threads iterate the list, without a
	 * ConcurrentModificationException.
	 */
	private List<PushChannelListener> mListeners=new CopyOnWriteArrayList<PushChannelListener>();

	/**
	 * With a capacity of one, only the Request for the latest address is kept, so a changed
	 * address replaces the old entry.
	 */
	private LruCache<String,Request> mRequestCache=new LruCache<String, Request>(1);
	
	private volatile PushChannelStatus mPushChannelStatus=PushChannelStatus.IDLE;
	
	public WebSocketPushChannel(PushChannelAddress address) {
		Preconditions.checkNotNull(address);
		InAppPusherInitializer initializer=InAppPusherInitializer.getInstance();
		mWebSocketListener=new PushWebSocketListener(this);
		mPushChannelListener=new WebSocketChannelListener();
		mWebSocketListener.setPushChannelListener(mPushChannelListener);
		// Pings are sent every getPingInterval() milliseconds, and the interceptor logs the
		// handshake.
		mOkHttpClient=new OkHttpClient.Builder()
				.pingInterval(initializer.getPingInterval(),TimeUnit.MILLISECONDS)
				.retryOnConnectionFailure(true)
				.addInterceptor(new WebsocketLogInterceptor())
				.build();
		this.mPushChannelAddress=address;
	}
	
	@Override
	public void registerPushChannelListener(PushChannelListener channelListener) {
		Preconditions.checkNotNull(channelListener);
		this.mListeners.add(channelListener);
	}
	
	/**
	 * A null or blank address, such as "  ", throws; init catches the exception and reports an
	 * open failure.
	 */
	private Request safeGetRequest() throws Exception{
		String address=mPushChannelAddress.getAddress();
		if(address==null || address.trim().length()==0) {
			throw new Exception("push channel address is empty!!!");
		}
		Request request=mRequestCache.get(address);
		if(request==null) {
			request=new Request.Builder()
					.url(address)
					.build();
			mRequestCache.put(address,request);
		}
		PushLogger.log("获取web socket 远程连接地址:"+address);
		return request;
	}
	
	@Override
	public void init(Context applicationContext) {
		// When offline, the status is not set to CONNECTING, but listeners still get
		// onPushChannelOpenFailed and any waiting sender is released.
		if(!WebPushUtil.isNetworkConnected(applicationContext)) {
			PushLogger.log("当前网络不可用，push channel 处于idle 状态,无法执行启动操作");
			//当前网络不可用，push channel 处于idle 状态，直接通知listen.onPushChannelOpenFailed
			notifyPushChannelOpenFailed();
			return;
		}
		this.mPushChannelStatus=PushChannelStatus.CONNECTING;
		try {
			Request request=safeGetRequest();
			// newWebSocket returns at once and connects in the background; the outcome arrives
			// through mWebSocketListener.
			this.mWebSocket=mOkHttpClient.newWebSocket(request, mWebSocketListener);	
		} catch (Exception e) {
			e.printStackTrace();
			PushLogger.log("push channel 初始化失败，等待重新启动");
			this.mPushChannelStatus=PushChannelStatus.FAILURE;
			//异常时仍然通知 listener#onPushChannelOpenFailed
			notifyPushChannelOpenFailed();
		}
	}

	
	
	@Override
	public void setPushChannelStatus(PushChannelStatus status) {
		Preconditions.checkNotNull(status);
		this.mPushChannelStatus=status;
	}

	@Override
	public PushChannelStatus getPushChannelStatus() {
		return this.mPushChannelStatus;
	}
	
	WebSocket getCurrentWebSocket() {
		return this.mWebSocket;
	}

	@Override
	public void release() {
		if(this.mWebSocket!=null) {
			// The field is cleared before close so that concurrent ack and sendMessage calls see
			// null rather than a closing socket; any blocked sender is then woken with no ack.
			WebSocket ws=this.mWebSocket;
			this.mWebSocket=null;
			ws.close(1000, "release channel");
			mPushChannelStatus=PushChannelStatus.IDLE;
			failSendMessage();
		}else{
			PushLogger.log("当前web socket 实例为空，不需要释放");
		}
	}

	@Override
	public void ack(String msg) {
		// A local copy of the volatile field makes the null check and the send use the same
		// instance even if release runs in between.
		WebSocket ws=this.mWebSocket;
		if(ws==null) {
			PushLogger.log("当前web socket 实例不存在，无法发送ack消息");
			return;
		}
		ByteString byteString=WebPushUtil.compressString(msg);
		if(byteString==null) {
			PushLogger.log("压缩消息失败，不发送ack消息:"+msg);
			return;
		}
		ws.send(byteString);	
		PushLogger.log("websocket 发送ack消息完毕:"+msg);
	}

	@Override
	public boolean sendMessage(String msg) {
		WebSocket ws=this.mWebSocket;
		if(ws==null) {
			PushLogger.log("当前web socket 实例不存在，无法发送消息");
			return false;
		}
		ByteString byteString=WebPushUtil.compressString(msg);
		if(byteString==null) {
			PushLogger.log("压缩消息失败，不发送消息:"+msg);
			return false;
		}
		// A message whose id cannot be parsed throws instead of returning false, because without
		// an id no ack could ever be matched.
		MessageSchemaAdapter adapter=InAppPusherInitializer.getInstance().makeMessageSchemaAdapter(msg);
		String messageId=adapter.messageId();
		if(TextUtils.isEmpty(messageId)) {
			throw new RuntimeException("无法解析待发送消息的消息id,msg:"+msg);
		}
		synchronized (mSendingMessage) {
			// send only enqueues the frame; if OkHttp refuses it, the method returns false without
			// waiting.
			boolean result=ws.send(byteString);
			PushLogger.log("websocket enqueue消息:"+msg+",enqueue result:"+result);
			InAppPusherInitializer.getInstance().getXLogReport().report("websocket enqueue消息:"+msg+",enqueue result:"+result);
			if(!result) {
				return result;
			}
			try {
				// The id is set while holding the monitor, so onMessageArrive cannot test for the
				// ack before the id exists; wait releases the monitor so the ack handler can
				// enter.
				mSendingMessage.setId(messageId);
				mSendingMessage.wait(SENDING_MESSAGE_TIMEOUT);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Only an ack in onMessageArrive sets this flag, so a timeout, an interrupt or a
			// failSendMessage wake-up gives false.
			result=mSendingMessage.isReceivedAck();
			mSendingMessage.reset();
			PushLogger.log("websocket 发送消息结束:"+msg);
			PushLogger.log("result:"+result);
			InAppPusherInitializer.getInstance().getXLogReport().report("websocket 发送消息结束:"+msg+",isReceivedAck:"+result);
			return result;	
		}
	}
	
	
	/**
	 * Relays each event to every registered listener; the open-failed, closed and failure events
	 * also release a sender blocked in sendMessage.
	 */
	private class WebSocketChannelListener implements PushChannelListener{
		
		@Override
		public void onPushChannelOpen() {
			for(PushChannelListener listener:mListeners) {
				listener.onPushChannelOpen();
			}
		}
		
		@Override
		public void onPushChannelOpenFailed() {
			for(PushChannelListener listener:mListeners) {
				listener.onPushChannelOpenFailed();
			}
			failSendMessage();
		}

		@Override
		public void onMessageArrive(String message) {
			PushLogger.log("websocket 接收到消息:"+message);
			MessageSchemaAdapter schemaAdapter=InAppPusherInitializer.getInstance().makeMessageSchemaAdapter(message);
			// A message without an id is neither dispatched nor matched against a pending send.
			String bizId=schemaAdapter.messageId();
			if(TextUtils.isEmpty(bizId)) {
				PushLogger.log("websocket 接收到的消息无消息id，不派发业务:"+message);
				return ;
			}
			boolean ackMsg=schemaAdapter.isAckMsg();
			if(!ackMsg) {
				for(PushChannelListener listener:mListeners) {
					listener.onMessageArrive(message);
				}
				// QOS 1 messages are answered with an ack; other QOS values get no reply.
				if(schemaAdapter.messageQOS()==1) {
					handleModerateMessageQos(schemaAdapter);
				}
			}else{
				PushLogger.log("接收到的push消息为ack消息，不派发业务"+message);
			}
			synchronized (mSendingMessage) {
				// A message with the pending id wakes the sender only if it is an ack; a non-ack
				// with the same id leaves it waiting.
				if(bizId.equals(mSendingMessage.getId())) {
					if(ackMsg) {
						PushLogger.log("websocket 接收到的消息为ack消息 msgId:"+mSendingMessage.getId());
						InAppPusherInitializer.getInstance().getXLogReport().report("websocket 接收到的消息为ack消息 msgId:"+mSendingMessage.getId());
						mSendingMessage.setReceivedAck(true);
						mSendingMessage.notifyAll();
					}
				}
			}
		}

		@Override
		public void onPushChannelClosing(int code,String reason) {
			for(PushChannelListener listener:mListeners) {
				listener.onPushChannelClosing(code,reason);
			}
		}

		@Override
		public void onPushChannelClosed() {
			for(PushChannelListener listener:mListeners) {
				listener.onPushChannelClosed();
			}
			failSendMessage();
		}

		@Override
		public void onPushChannelFailure() {
			for(PushChannelListener listener:mListeners) {
				listener.onPushChannelFailure();
			}
			failSendMessage();
		}	
	}
	/**
	 * Wakes any thread waiting in sendMessage without setting the ack flag, so that send returns
	 * false.
	 */
	private void failSendMessage() {
		synchronized(mSendingMessage) {
			mSendingMessage.reset();
			mSendingMessage.notifyAll();	
		}
	}

	/**
	 * Goes through the inner listener so that registered listeners are told and waiting senders
	 * are released.
	 */
	private void notifyPushChannelOpenFailed() {
		if(mPushChannelListener!=null) {
			mPushChannelListener.onPushChannelOpenFailed();
		}
	}
	
	/**
	 * The ack is sent fire-and-forget through ack(); it is skipped when the built ack or the
	 * message id is empty.
	 */
	private void handleModerateMessageQos(MessageSchemaAdapter schemaAdapter) {
		String ack=schemaAdapter.createEmptyAck();
		if(TextUtils.isEmpty(ack) || TextUtils.isEmpty(schemaAdapter.messageId())) {
			PushLogger.log("无法创建有效的回复消息,消息为空或者id无效，返回");
			return ;
		}
		PushLogger.log("push 消息需要回复,回复的消息:"+ack);
		ack(ack);
	}

	
}
