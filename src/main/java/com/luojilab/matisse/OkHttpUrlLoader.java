package com.luojilab.matisse;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide loader that fetches {@link GlideUrl}s with the OkHttp client MyGlide4 builds (progress and
 * retry interceptors), so image loads go through them.
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

  private final Call.Factory client;

  public OkHttpUrlLoader(@NonNull Call.Factory client) {
    this.client = client;
  }

  @Override
  public boolean handles(@NonNull GlideUrl url) {
    return true;
  }

  @Override
  public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
    return new LoadData<>(model, new Fetcher(client, model));
  }

  /** Hands Glide a loader on the given client. */
  public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
    private final Call.Factory client;

    public Factory(@NonNull Call.Factory client) {
      this.client = client;
    }

    public Factory() {
      this(new OkHttpClient());
    }

    @NonNull
    @Override
    public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
      return new OkHttpUrlLoader(client);
    }

    @Override
    public void teardown() {
    }
  }

  private static final class Fetcher implements DataFetcher<InputStream>, okhttp3.Callback {
    private final Call.Factory client;
    private final GlideUrl url;
    private InputStream stream;
    private ResponseBody responseBody;
    private DataCallback<? super InputStream> callback;
    private volatile Call call;

    Fetcher(Call.Factory client, GlideUrl url) {
      this.client = client;
      this.url = url;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
      Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
      for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
        requestBuilder.addHeader(header.getKey(), header.getValue());
      }
      this.callback = callback;
      call = client.newCall(requestBuilder.build());
      call.enqueue(this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
      callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
      responseBody = response.body();
      if (response.isSuccessful() && responseBody != null) {
        long contentLength = responseBody.contentLength();
        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        callback.onDataReady(stream);
      } else {
        callback.onLoadFailed(new HttpException(response.message(), response.code()));
      }
    }

    @Override
    public void cleanup() {
      try {
        if (stream != null) {
          stream.close();
        }
      } catch (IOException ignored) {
      }
      if (responseBody != null) {
        responseBody.close();
      }
      callback = null;
    }

    @Override
    public void cancel() {
      Call local = call;
      if (local != null) {
        local.cancel();
      }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
      return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      return DataSource.REMOTE;
    }
  }
}
