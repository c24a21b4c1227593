/*
 * Passes a response body through unchanged while counting the bytes read from it. It reports
 * whole-percent progress to the DownLoadMessenger registered in the static listeners map under the
 * tagged url. source() wraps the underlying source once, so every read goes through
 * ProgressSource.
 */
package com.luojilab.matisse;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
  private static final String TAG = "ProgressResponseBody";
  private       ResponseBody    responseBody;
  private       BufferedSource  bufferedSource;
  /**
   * One map is shared by all bodies, keyed by tagged url; this class only reads from it.
   */
  public static HashMap<String, DownLoadMessenger> listeners = new HashMap<>();
  private String tagUrl;

  public ProgressResponseBody(String tagUrl, ResponseBody responseBody) {
    this.responseBody = responseBody;
    this.tagUrl = tagUrl;
  }

  @Override public MediaType contentType() {
    return responseBody.contentType();
  }

  @Override public long contentLength() {
    return responseBody.contentLength();
  }

  @Override public BufferedSource source() {
    // The wrapped source is built once and reused, so all callers read from one stream and one
    // byte count.
    if (bufferedSource == null) {
      bufferedSource = Okio.buffer((new ProgressSource(responseBody.source())));
    }
    return bufferedSource;
  }

  private class ProgressSource extends ForwardingSource {
    long totalBytesRead = 0;
    int  currentProgress;

    ProgressSource(Source source) {
      super(source);
    }

    @Override public long read(Buffer sink, long byteCount) throws IOException {
      long bytesRead = super.read(sink, byteCount);
      long fullLength = responseBody.contentLength();
      // -1 marks end of stream. The total is then set to the full length, so the final report is
      // 100.
      if (bytesRead == -1) {
        totalBytesRead = fullLength;
      } else {
        totalBytesRead += bytesRead;
      }
      // For example, 512 bytes read of 2048 gives (int)(100f * 512 / 2048) = 25.
      int progress = (int) (100f * totalBytesRead / fullLength);
      DownLoadMessenger listener = listeners.get(tagUrl);
      // A listener is only called when the percentage changes, so there is at most one call per
      // whole-percent step, however many reads happen.
      if (listener != null && progress != currentProgress) {
        // The tag is the photo id that Utils.addUrlTag appended to the url.
        long tag = Utils.getUrlTag(tagUrl);
        listener.onDownProgressChange(progress, tag);
      }

      currentProgress = progress;

      return bytesRead;
    }
  }
}
