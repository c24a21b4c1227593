/*
 * Defers a sensor lookup for a stored context. Each get call hands the context to
 * DeviceInfoCollector.getSensorInfo and returns the result.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextSensorProvider implements ThrowingSupplier {
   private final Context context;

   private ContextSensorProvider(Context context) {
      this.context = context;
   }

   static ContextSensorProvider create(Context context) {
      return new ContextSensorProvider(context);
   }

   @Override
   public final Object get() {
      // No result is kept, so repeated calls run the lookup again.
      return DeviceInfoCollector.getSensorInfo(this.context);
   }
}
