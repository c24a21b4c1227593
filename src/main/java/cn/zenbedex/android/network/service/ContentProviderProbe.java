/*
 * Checks whether one content provider reports a feature as available, by calling a method on it
 * and reading the returned Bundle. isSupported repeats that query on every call. The serial, IMEI
 * and OAID getters return null, and execute hands this object to the inherited taskRunner. The
 * URI, method and key strings all come from a local hex and chained-XOR decode helper.
 */
package cn.zenbedex.android.network.service;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import cn.zenbedex.android.network.service.LogCollector;
import cn.zenbedex.android.core.identifier.ProviderCallback;

public final class ContentProviderProbe extends LogCollector {
	/**
	 * Decoded once at class load; decode keeps no static state, so this initializer can call it.
	 */
	private static final Uri PROVIDER_URI = Uri.parse(decode("59454853584253075c4905440909525e4241060e444842535454441f0f44484253545444", 104));

	public ContentProviderProbe(Context context, ProviderCallback cb) {
		super(context, cb);
	}

	@Override public final boolean isSupported() {
		return queryProvider();
	}

	@Override public final String getSerial() {
		return null; // NOSONAR
	}

	@Override public final String getImei() {
		return null; // NOSONAR
	}

	@Override public final String getOaid() {
		return null; // NOSONAR
	}

	@Override public final void execute(ScheduledThreadPoolExecutor executor) {
		taskRunner.execute(this);
	}

	@Override public final String getName() {
		return decode("74070b1714", 61);
	}

	/**
	 * Returns true only when the Bundle's int under one key is exactly 0, since a missing key
	 * reads as -1. The boolean under the second key then decides and defaults to true when absent.
	 * A missing provider, a null Bundle or any exception gives false.
	 */
	private boolean queryProvider() {
		final String callMethod = decode("534d77715257484a51", 118);
		final String exceptionName = decode("533c26202326393b20", 7);
		Bundle result = null;
		try {
			ContentProviderClient providerClient =
					  context.getContentResolver().acquireUnstableContentProviderClient(PROVIDER_URI);
			if (providerClient != null) {
				try {
					result = providerClient.call(callMethod, null, null);
				} finally {
					// close exists from API 24 and release serves older versions; in the finally
					// block the client is freed even when call throws.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						providerClient.close();
					} else {
						providerClient.release();
					}
				}
			}
			if (result != null && result.getInt(decode("59484f45", 101), -1) == 0) {
				return result.getBoolean(exceptionName, true);
			}
		} catch (Exception e) {  // NOSONAR
			logException(e);
		}
		return false;
	}


	private static String decode(String hex, int b) {
		try {
			int len = hex.length() / 2;
			final char[] chars = hex.toCharArray();
			byte[] bytes = new byte[len];
			int num;
			for (int i = 0; i < len; i++) {
				num = (("0123456789abcdef".indexOf(chars[i << 1]) << 4) | "0123456789abcdef"
						  .indexOf(chars[1 + (i << 1)]));
				bytes[i] = (byte) num;
			}
			// Here the key is the argument XORed with 33 and the first byte's seed is 58.
			b ^= 33;
			bytes[0] ^= 58;
			for (int i = 1; i < len; ++i) {
				bytes[i] ^= b ^ bytes[i - 1];
			}
			return new String(bytes, "UTF-8");//NON NLS
		} catch (Exception e) { // NOSONAR
			e.printStackTrace();
		}
		return "";
	}
}
