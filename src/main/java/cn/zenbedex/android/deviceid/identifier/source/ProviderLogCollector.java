package cn.zenbedex.android.deviceid.identifier.source;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import cn.zenbedex.android.network.service.ConnectionCallback;
import cn.zenbedex.android.network.service.LogCollector;
import cn.zenbedex.android.base.Base64Codec;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Reads identifiers from a content provider. There is no asynchronous work: the result is reported
 * as soon as execute is called.
 */
public final class ProviderLogCollector extends LogCollector {

  static {
    de("18343922293322762d3874343a7b6027272179602326655f150c1a25212735392f655e15393322253737342f03157358363035",
        58);
    de("1a272f2a", 37);
    de("187a776c677d6c3863763a7a74352e69696f372e6d682b115b42546b6f697b77612b105b777d6c6b79797a614d5b3d0f617e7b6d",
        116);
    de("180c011a110b1a4e15004c0c0243581f1f1941581b1e5d672d34221d191f0d01175d662d010b1a1d0f0f0c173b2d4b6e00080d1b",
        2);
    de("0d362c3831", 35);
    de("14404643", 76);
    de("2c627b79766f", 126);
    de("0d627d78", 119);
  }

  public ProviderLogCollector(Context context, ConnectionCallback callback) {
    super(context, callback);
  }

  /**
   * @param value charset is hex
   * @param key 解码密钥
   * @return charset is unicode
   */
  private static String de(String value, int key) {
    // Each hex pair becomes one byte. Only lowercase 0-9a-f is recognised, and an odd trailing
    // character is dropped. Empty input fails at byteCode[0], and any failure returns "".
    String ret;
    try {
      char[] code = value.toCharArray();
      byte[] byteCode = new byte[code.length / 2];
      for (int i = 0; i < byteCode.length; i++) {
        int h = "0123456789abcdef".indexOf(code[i * 2]) << 4;
        int l = "0123456789abcdef".indexOf(code[i * 2 + 1]);
        byteCode[i] = (byte) (h | l);
      }
      // The per-string key is mixed with 2, so key 37 gives a mask of 37 ^ 2 = 39.
      byte xor = (byte) (key ^ 2);
      byteCode[0] = (byte) (0x7b ^ byteCode[0]);

      // byteCode[i - 1] has already been decoded, so this loop must run left to right.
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

  @Override
  public final String getSourceName() {
    return Base64Codec.decode(de(
        "0908544d0a0a0c545409484d0602140f1314", 23));
  }

  @Override
  public final String getVersion() {
    return queryValue(de("143b3d38", 55), "");
  }

  @Override
  public final String getDeviceId() {
    return queryValue(de("1a252d28", 39), de("4a7d7c7e7f78797b72", 126));
  }

  @Override
  public final String getToken() {
    return queryValue(de("0d6c7376", 121), de("4a7d7c7e7f78797b72", 126));
  }

  /**
   * @param type 采集源类型
   * @param suffix 追加在 uri 之后的字符串
   * @return 查询到的值, 失败时为 null
   */
  private String queryValue(String type, String suffix) {
    // 先比较 hashCode, 再用 equals 确认类型
    int kind = -1;
    // Any type that matches none of these cases keeps kind -1, is logged and yields null.
    switch (type.hashCode()) {
      case 3403373:
        if (type.equals(de("147c7a7f", 112))) {
          kind = 0;
        }
        break;
      case 2986299:
        if (type.equals(de("1a30383d", 50))) {
          kind = 1;
        }
        break;
      case 3611910:
        if (type.equals(de("0d6b7471", 126))) {
          kind = 2;
        }
        break;
    }

    String uriString;
    // Only kinds 1 and 2 append the suffix. Kind 0 uses a fixed URI.
    switch (kind) {
      case 0:
        uriString =
            de("180c011a110b1a4e15004c0c0243581f1f1941581b1e5d672d34221d191f0d01175d662d010b1a1d0f0f0c173b2d4b600e080d",
                2);
        break;
      case 1:
        uriString =
            de("187e73686379683c67723e7e70312a6d6d6b332a696c2f155f46506f6b6d7f73652f145f7379686f7d7d7e65495f391c727a7f69",
                112) + suffix;
        break;
      case 2:
        uriString =
            de("187c716a617b6a3e65703c7c7233286f6f6931286b6e2d175d44526d696f7d71672d165d717b6a6d7f7f7c674b5d3b0967787d6b",
                114) + suffix;
        break;
      default:
        log(de("38466b64657f30226d7e7f6e202d692030696d71", 102));
        return null;
    }

    Uri uri = Uri.parse(uriString);
    Cursor c = null;
    try {
      // A failed query leaves the cursor null, so the method falls through to return null.
      c = context.getContentResolver().query(uri, null, null, null, null);
    } catch (Throwable t) {/* 查询失败时 cursor 保持为 null */}

    // Only the first row is read.
    if (c != null && c.moveToNext()) {
      try {
        // A missing column gives index -1, so getString throws. That is logged below, and the
        // cursor is still closed in finally.
        return c.getString(c.getColumnIndex(de("0d5b41555c", 78)));
      } catch (Throwable e) {
        log(de("3e4275686827226a787e3b2762717078727c323679746f647e6f53426369766f6662273c723b", 119)
            + getClass().getSimpleName() + de("712557716c7f6e776c6b3e70", 104) + e);
        android.util.Log.e(de("2c160f0d021b", 10), de("1e63", 124), e);
      } finally {
        c.close();
      }
      return null;
    }

    // A cursor with no rows must be closed here as well.
    if (c != null) {
      c.close();
    }
    return null;
  }

  @Override
  public final boolean isSupported() {
    try {
      // Support means the decoded Base64 text equals a fixed value. Any exception reports false.
      String str = Base64Codec.decode(de("0b6f6d7b60607d20277070273d777b7160677575766d617730277c7f7a65677c6b7b", 120));
      return de("4a", 124).equals(str);
    } catch (Exception e) {
    }
    return false;
  }

  @Override
  public final String getDefaultValue() {
    return de("2d0d0d0b", 16);
  }

  /**
   *
   * @param executor 线程池
   */
  @Override
  public final void execute(ScheduledThreadPoolExecutor executor) {
    // The executor is not used. The callback is notified on the calling thread.
    callback.onResult(this);
  }
}
