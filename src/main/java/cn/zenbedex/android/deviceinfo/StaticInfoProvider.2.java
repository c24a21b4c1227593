package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class StaticInfoProvider implements ThrowingSupplier {
   /**
    * Holds no state, so one eagerly created instance is shared by every caller.
    */
   private static StaticInfoProvider instance = new StaticInfoProvider();

   static StaticInfoProvider getInstance() {
      return instance;
   }

   @Override
   public final Object get() throws Throwable {
      return DeviceInfoCollector.getStaticInfo();
   }
}
