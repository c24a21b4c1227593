/*
 * Exposes the phone count of a telephony manager through InvokeHandler, querying it afresh each
 * time invoke runs.
 */
package cn.zenbedex.android.deviceinfo;

import android.telephony.TelephonyManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class TelephonyPhoneCountHandler implements InvokeHandler {
   private TelephonyManager telephonyManager;

   @Override
   public final Object invoke() {
      // The int from getPhoneCount is autoboxed to an Integer to match the Object return type.
      return this.telephonyManager.getPhoneCount();
   }

   TelephonyPhoneCountHandler(TelephonyManager telephonyManager) {
      this.telephonyManager = telephonyManager;
   }
}
