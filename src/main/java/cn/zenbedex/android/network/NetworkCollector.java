package cn.zenbedex.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetworkCollector {
  private List payloads = new ArrayList();
  private boolean hasWifi = false;

  // get network type
  public static int getNetworkType(Context ctx) {
    if (ctx == null) return 0;

    ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(decode("22464b4a414c5d5755555747", 0x3a));
    if (cm == null) return 0;

    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        Network net = cm.getActiveNetwork();
        if (net == null) return 0;

        NetworkCapabilities cap = cm.getNetworkCapabilities(net);
        if (cap == null) return 0;

        // Cellular is tested first, so a network with both cellular and wifi transports reports 2.
        if (cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return 2;
        if (cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return 1;
        if (cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return 3;

        cap.getTransportInfo();
        return 0;

      } else {
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) return 0;

        if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) return 2;
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) return 3;
      }

    } catch (Throwable ignored) {
    }

    return 0;
  }

  // check network available
  public static boolean isNetworkAvailable(Context ctx) {
    return getNetworkType(ctx) != 0;
  }

  // built-in string decoder
  private static String decode(String s, int k) {
    try {
      int n = s.length() / 2;
      char[] ch = s.toCharArray();
      byte[] b = new byte[n];
      String t = "0123456789abcdef";
      for (int i = 0; i < n; ++i) {
        b[i] = (byte)((t.indexOf(ch[i << 1]) << 4) | t.indexOf(ch[(i << 1) + 1]));
      }
      byte seed = (byte)(b[0] ^ 0x41);
      b[0] = seed;
      for (int i = 1; i < n; ++i) {
        seed = (byte)(seed ^ b[i] ^ 0x4a);
        b[i] = seed;
      }
      return new String(b, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  // build json from the first payload that carries the matching info
  public final JSONObject toJson() {
    if (payloads.isEmpty()) {
      return null;
    }

    DeviceInfoPayload payload = null;
    for (DeviceInfoPayload p : (List<DeviceInfoPayload>) payloads) {
      if (p != null && (hasWifi && p.wifiInfo != null || !hasWifi && p.mobileInfo != null)) {
        payload = p;
        break;
      }
    }

    if (payload != null) {
      return payload.toJson();
    } else {
      return new JSONObject();
    }
  }

  // add payload to list
  final void addPayload(DeviceInfoPayload payload) {
    if (payload != null && !payload.isEmpty()) {
      if (payload.isWifi()) {
        // Wifi payloads go to the front, so the newest one is matched first. hasWifi never resets.
        payloads.add(0, payload);
      } else {
        payloads.add(payload);
      }

      hasWifi |= payload.isWifi();
    }
  }
}
