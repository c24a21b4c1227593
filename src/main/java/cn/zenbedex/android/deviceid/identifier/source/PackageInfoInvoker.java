package cn.zenbedex.android.deviceid.identifier.source;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Returns the signature-bearing PackageInfo of SignatureIdProvider.PACKAGE_NAME, or null.
 */
final class PackageInfoInvoker implements InvokeHandler {

  private Context context;

  PackageInfoInvoker(Context context) {
    this.context = context;
  }

  private PackageInfo queryPackageInfo() {
    try {
      PackageManager manager = context.getPackageManager();
      PackageInfo packageInfo = manager.getPackageInfo(SignatureIdProvider.PACKAGE_NAME,
          PackageManager.GET_SIGNATURES);
      return packageInfo;
    } catch (Exception e) {
    }
    return null;
  }

  @Override
  public final Object invoke() {
    return queryPackageInfo();
  }
}
