/*
 * Subclasses the X5 WebResourceResponse without adding behaviour. Each constructor passes its
 * arguments straight to the matching superclass constructor: one takes MIME type, encoding and
 * stream, and the other adds status code, reason phrase and headers.
 */
package com.luojilab.web.internal.wrapper;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

public class WrapperWebResourceResponse extends WebResourceResponse {

    public WrapperWebResourceResponse(String mimeType, String encoding,
                              InputStream data) {
        super(mimeType,encoding,data);
    }

    public WrapperWebResourceResponse(String mimeType, String encoding,
                          int statusCode,String reasonPhrase,Map<String, String> responseHeaders,
                          InputStream data) {
        super(mimeType, encoding,statusCode, reasonPhrase, responseHeaders , data);
    }
}
