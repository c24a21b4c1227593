/*
 * Wraps a context as a ThrowingSupplier. Each get call forwards it to
 * DeviceInfoCollector.getDeviceValue and returns what comes back.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextDeviceProvider implements ThrowingSupplier {
   /**
    * The field is not final, but only the constructor assigns it.
    */
   private Context context;

   private ContextDeviceProvider(Context context) {
      this.context = context;
   }

   public static ContextDeviceProvider create(Context context) {
      return new ContextDeviceProvider(context);
   }

   @Override
   public final Object get() {
      return DeviceInfoCollector.getDeviceValue(this.context);
   }
}
