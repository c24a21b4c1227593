package cn.zenbedex.android.deviceid.identifier.source;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.zenbedex.android.network.service.ConnectionCallback;
import cn.zenbedex.android.network.service.ServiceBinder;
import remote.shell.api.binder.IShellService;

public final class ShellServiceBinder extends ServiceBinder {

  /**
   * This is set only in onBind. Until then, every getter returns null and isSupported is false.
   */
  private IShellService remote;

  public ShellServiceBinder(Context context, ConnectionCallback callback) {
    super(context, callback);
  }

  /**
   * @param value charset is hex
   * @param key 解码密钥
   * @return charset is unicode
   */
  private static String de(String value, int key) {
    String ret;
    try {
      char[] code = value.toCharArray();
      byte[] byteCode = new byte[code.length / 2];
      for (int i = 0; i < byteCode.length; i++) {
        int h = "0123456789abcdef".indexOf(code[i * 2]) << 4;
        int l = "0123456789abcdef".indexOf(code[i * 2 + 1]);
        byteCode[i] = (byte) (h | l);
      }
      // This uses the same scheme as elsewhere, but the first-byte mask is 0x7e and the key is
      // mixed with 0x21. For example, key 56 gives 56 ^ 33 = 25.
      byte xor = (byte) (key ^ 0x21);
      byteCode[0] = (byte) (0x7e ^ byteCode[0]);

      for (int i = 1; i < byteCode.length; i++) {
        byteCode[i] = (byte) (byteCode[i - 1] ^ byteCode[i] ^ xor);
      }
      ret = new String(byteCode, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
    return ret;
  }

  /**
   *
   * @return deviceId
   */
  @Override
  public final String getDeviceId() {
    if (remote == null) {
      return null;
    }

    // The remote side receives this app's own package name.
    String packageName = context.getPackageName();
    try {
      return remote.getDeviceId(packageName);
    } catch (Throwable t) {
      // Any remote failure, including a dead binder, is logged and mapped to null.
      log(de("383e111c10185d4d02565e1b084d581911145d5f0d041b544a0f0e1d06131f", 56));
      return null;
    }
  }

  /**
   *
   * @return version
   */
  @Override
  public final String getVersion() {
    if (remote != null) {
      try {
        return remote.getVersion();
      } catch (Throwable t) {
        log(de("38173835393174642b7f773221647f3e383d7476242d327d632627342f3a36", 17));
      }
    }
    return null;
  }

  /*
    服务是否连接
   */
  @Override
  public final boolean isSupported() {
    return remote != null;
  }

  @Override
  public final String getToken() {
    if (remote != null) {
      String packageName = context.getPackageName();
      try {
        return remote.getToken(packageName);
      } catch (Throwable t) {
        log(de("3828070a060e4b5b1440480d1e5b591807024b491b120d425c19180b100509", 46));
      }
    }
    return null;
  }

  @Override
  public final String getDefaultValue() {
    return de("2d7c6270687567", 79);
  }

  /**
   *  构造意图
   * @return ServiceIntent
   */
  @Override
  protected final Intent createIntent() {
    Intent serviceIntent = new Intent();
    // This is an explicit component (package, class), so the intent resolves to that one service
    // only.
    serviceIntent.setClassName(
        de("1d636d2c327d6371697466262060657972696225256e7c70656963627879786b706569", 78),
        de("1d5b55140a455b49514c5e1e18585d414a515a1d1d5644485d515b5a40414053485d511c3d7644485d517b7a60614053485d51",
            118));
    return serviceIntent;
  }

  /**
   * 与远程AIDL接口建立通信
   * @param service
   */
  @Override
  protected final void onBind(IBinder service) {
    // remote is assigned before the callback, so the callback can already read values through the
    // getters.
    remote = IShellService.Stub.asInterface(service);
    callback.onResult(this);
  }
}
