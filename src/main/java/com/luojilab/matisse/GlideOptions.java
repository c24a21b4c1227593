package com.luojilab.matisse;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The RequestOptions type of this module's Glide API (what Glide's annotation processor generates
 * beside GlideApp): the same options, with apply() narrowed to GlideOptions (the cast
 * holds because the base class returns this instance or a clone of it).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

  @Override
  @NonNull
  @CheckResult
  public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
    return (GlideOptions) super.apply(options);
  }
}
