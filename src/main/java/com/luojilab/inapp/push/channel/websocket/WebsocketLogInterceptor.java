/*
 * An OkHttp interceptor that writes the websocket handshake into one text report for the
 * initializer's log reporter: method, URL, protocol, headers, status, reason and elapsed time.
 * Errors while formatting are caught and printed so the request still goes ahead, but
 * chain.proceed is not guarded, so its IOException still reaches the caller.
 */
package com.luojilab.inapp.push.channel.websocket;

import com.google.common.base.Strings;
import com.luojilab.inapp.push.InAppPusherInitializer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 仅仅作为log使用
 */
public final class WebsocketLogInterceptor implements Interceptor {
  @Override public Response intercept(Chain chain) throws IOException {
    StringBuilder log = new StringBuilder();
    Request request = chain.request();
    Connection connection = chain.connection();
    try {
        // The connection can be null, so the protocol is appended only when one exists.
        String requestStartMessage = "--> "+request.method() + ' ' + request.url() + (connection != null ? " " + connection.protocol() : "");
        log.append("request start message:\n");
        log.append(requestStartMessage);
        log.append("\n");
        Headers headers = request.headers();
        log.append("request headers:\n");
        // All headers go on one line as "name: value," pairs.
        for (int i = 0, count = headers.size(); i < count; i++) {
            log.append(headers.name(i));
            log.append(": ");
            log.append(headers.value(i));
            log.append(",");
        }
        log.append("\n");
    } catch (Exception e) {
    	e.printStackTrace();
    }
    // The timing covers only chain.proceed and is converted from nanoseconds to whole
    // milliseconds.
    long startNs = System.nanoTime();
    Response response = chain.proceed(request);
    long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
    try {
	    log.append("response info:\n");
	    log.append("<-- "+response.code());
	    // An empty reason phrase is left out; code 101 with the message "Switching Protocols"
	    // gives "<-- 101 Switching Protocols ".
	    String segment = !response.message().isEmpty() ? (" " + response.message()) : "";
	    log.append(segment+' ');
	    log.append(response.request().url()+" ");
	    log.append("(");
	    log.append(tookMs+"ms");
	    log.append(")");
	    log.append("\n");
	    Headers headers = response.headers();
	    log.append("response headers:\n");
	    for (int i = 0, count = headers.size(); i < count; i++) {
	      log.append(headers.name(i));
	      log.append(": ");
	      log.append(headers.value(i));
	      log.append(",");
	    }
	    log.append("\n");
    } catch (Exception e) {
		e.printStackTrace();
	}
    log(log.toString());
    return response;
  }
  private void log(String msg) {
	  // nullToEmpty turns a null message into "" before it is reported.
	  InAppPusherInitializer.getInstance().getXLogReport().report(Strings.nullToEmpty(msg));
  }
}
