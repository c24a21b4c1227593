/*
 * Runs two DeviceIdStore steps in a fixed order, using the context and the store's deviceId.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

final class StartupTaskRunnable implements Runnable {
   private DeviceIdStore store;
   private Context context;

   StartupTaskRunnable(DeviceIdStore store, Context context) {
      this.store = store;
      this.context = context;
   }

   @Override
   public final void run() {
      try {
         // The deviceId is read when run executes, not when the task is built, so it reflects the
         // store's value at that moment.
         DeviceIdStore.access$28500(this.context, this.store.deviceId);
         DeviceIdStore.access$28600(this.context, this.store.deviceId);
      } catch (Exception e) {
      }

   }
}
