// Page side of the JS bridge, injected by WrapperWebViewClient.onPageFinished as a javascript: URL.
// The lines are joined: end every statement with a semicolon and keep comments on lines of their own.
// Two channels to native:
// WebViewJavascriptBridge: messages queue up, a yy:// URL tells native, native calls _fetchQueue,
// which hands the queue back as yy://return/_fetchQueue/<json>; answers come to _handleMessageFromNative.
// IGetJSBridge: a command {name, seqid, data} goes out as a console.debug message "$$BRIDGE$$:<json>";
// the answer comes to handleCallback, events from native to handleMessageFromNative.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var CUSTOM_PROTOCOL_SCHEME = 'yy';
    var QUEUE_HAS_MESSAGE = '__QUEUE_MESSAGE__/';
    var sendMessageQueue = [];
    var messageHandlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;
    var messagingIframe = document.createElement('iframe');
    messagingIframe.style.display = 'none';
    document.documentElement.appendChild(messagingIframe);

    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendMessageQueue.push(message);
        messagingIframe.src = CUSTOM_PROTOCOL_SCHEME + '://' + QUEUE_HAS_MESSAGE;
    }

    function toText(data) {
        return typeof data === 'string' ? data : JSON.stringify(data);
    }

    window.WebViewJavascriptBridge = {
        send: function (data, responseCallback) {
            doSend({data: toText(data)}, responseCallback);
        },
        callHandler: function (handlerName, data, responseCallback) {
            doSend({handlerName: handlerName, data: toText(data)}, responseCallback);
        },
        registerHandler: function (handlerName, handler) {
            messageHandlers[handlerName] = handler;
        },
        _fetchQueue: function () {
            var messageQueueString = JSON.stringify(sendMessageQueue);
            sendMessageQueue = [];
            messagingIframe.src = CUSTOM_PROTOCOL_SCHEME + '://return/_fetchQueue/' + encodeURIComponent(messageQueueString);
        },
        _handleMessageFromNative: function (messageJSON) {
            var message = JSON.parse(messageJSON);
            if (message.responseId) {
                var callback = responseCallbacks[message.responseId];
                if (callback) {
                    delete responseCallbacks[message.responseId];
                    callback(message.responseData);
                }
                return;
            }
            var responseCallback = function () {
            };
            if (message.callbackId) {
                var callbackResponseId = message.callbackId;
                responseCallback = function (responseData) {
                    doSend({responseId: callbackResponseId, responseData: toText(responseData)});
                };
            }
            var handler = messageHandlers[message.handlerName];
            if (handler) {
                handler(message.data, responseCallback);
            }
        }
    };

    var seq = 1;
    var callbacks = {};
    var listeners = {};
    window.IGetJSBridge = {
        call: function (name, data, callback) {
            var seqid = 'js_' + (seq++) + '_' + new Date().getTime();
            if (callback) {
                callbacks[seqid] = callback;
            }
            console.debug('$$BRIDGE$$:' + JSON.stringify({name: name, seqid: seqid, data: data || {}}));
        },
        on: function (name, listener) {
            listeners[name] = listener;
        },
        handleCallback: function (resultJSON) {
            var result = JSON.parse(resultJSON);
            var callback = callbacks[result.seqid];
            if (callback) {
                delete callbacks[result.seqid];
                callback(result);
            }
        },
        handleMessageFromNative: function (messageJSON) {
            var message = JSON.parse(messageJSON);
            var listener = listeners[message.name];
            if (listener) {
                listener(message.data);
            }
        }
    };

    // Old-style events {method, data} go to the handlers registered on WebViewJavascriptBridge.
    if (!window.JavascriptEventHandler) {
        window.JavascriptEventHandler = function (event) {
            var handler = messageHandlers[event.method];
            if (handler) {
                handler(event.data, function () {
                });
            }
        };
    }

    window.IGetJSBridge.call('internal.ready');
})();
