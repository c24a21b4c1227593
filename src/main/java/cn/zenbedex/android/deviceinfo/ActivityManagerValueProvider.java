/*
 * Holds a context and an activity manager until a caller needs the value. Calling get passes both
 * stored references to DeviceInfoCollector.getActivityManagerValue and returns its result
 * unchanged.
 */
package cn.zenbedex.android.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ActivityManagerValueProvider implements ThrowingSupplier {
   private final Context context;
   private final ActivityManager activityManager;

   private ActivityManagerValueProvider(Context context, ActivityManager activityManager) {
      this.context = context;
      this.activityManager = activityManager;
   }

   /**
    * Both references are fixed here and never reassigned, so every get call on one instance
    * queries the same pair.
    */
   static ActivityManagerValueProvider create(Context context, ActivityManager activityManager) {
      return new ActivityManagerValueProvider(context, activityManager);
   }

   @Override
   public final Object get() {
      return DeviceInfoCollector.getActivityManagerValue(this.context, this.activityManager);
   }
}
