/*
 * Keeps no state, so the single eagerly built instance from getInstance serves every caller.
 */
package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class GlobalInfoProvider implements ThrowingSupplier {
   private static GlobalInfoProvider instance = new GlobalInfoProvider();

   static GlobalInfoProvider getInstance() {
      return instance;
   }

   @Override
   public final Object get() throws Throwable {
      return DeviceInfoCollector.getGlobalInfo();
   }
}
