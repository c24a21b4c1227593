/*
 * Stores a context so a ThrowingSupplier caller can later fetch DeviceInfoCollector.getContextInfo
 * for it. The lookup runs on every get call.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextInfoProvider implements ThrowingSupplier {
   private final Context context;

   private ContextInfoProvider(Context context) {
      this.context = context;
   }

   /**
    * This is the only way to build an instance, because the constructor is private.
    */
   static ContextInfoProvider create(Context context) {
      return new ContextInfoProvider(context);
   }

   @Override
   public final Object get() {
      return DeviceInfoCollector.getContextInfo(this.context);
   }
}
