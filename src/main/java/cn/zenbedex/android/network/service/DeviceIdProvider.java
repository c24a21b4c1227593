/*
 * Loads a class named by a decoded string through reflection and calls its Context-taking methods
 * to get serial, IMEI and OAID values, returning null on any failure. The constructor loads and
 * instantiates that class once, and each getter looks its method up again on every call.
 * getCombinedId joins four Base64-decoded values with separators, and execute hands this object to
 * the inherited taskRunner.
 */
package cn.zenbedex.android.network.service;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import cn.zenbedex.android.base.Base64Codec;
import cn.zenbedex.android.network.service.LogCollector;
import cn.zenbedex.android.core.identifier.ProviderCallback;

public final class DeviceIdProvider extends LogCollector {
	private Object providerInstance;
	private Class providerClass;

	public DeviceIdProvider(Context context, ProviderCallback cb) {
		super(context, cb);
		// Any Throwable is swallowed, so either field may stay null; if the class is found but
		// newInstance fails, providerClass is set and providerInstance stays null.
		try {
			providerClass = Class.forName(decode("0a2826676b2b2e323922296e63296e632039386643091006393d3b2925331f003938", 80));
			providerInstance = providerClass.newInstance();
		} catch (Throwable ignored) {
		}
	}

	@Override public final boolean isSupported() {
		// True once the class is found, even without an instance; in that case every getter below
		// still returns null.
		return providerClass != null || providerInstance != null;
	}

	@Override public final String getSerial() {
		if (providerInstance == null) return null; // NOSONAR
		try {
			// getDeclaredMethod finds only methods declared on that class itself that take one
			// Context; a non-String result throws ClassCastException, which the catch turns into
			// null like any other failure.
			return (String) providerClass.getDeclaredMethod(decode("0e33201326393c", 69), Context.class)
					  .invoke(providerInstance, context);
		} catch (Throwable ignored) {
		}
		return null; // NOSONAR
	}

	@Override public final String getImei() {
		if (providerInstance == null) return null; // NOSONAR
		try {
			return (String) providerClass.getDeclaredMethod(decode("0e3b280c393134", 77), Context.class)
					  .invoke(providerInstance, context);
		} catch (Throwable ignored) {
		}
		return null; // NOSONAR
	}

	@Override public final String getOaid() {
		if (providerInstance == null) return null; // NOSONAR
		try {
			return (String) providerClass.getDeclaredMethod(decode("0e65765c696f6a", 19), Context.class)
					  .invoke(providerInstance, context);
		} catch (Throwable ignored) {
		}
		return null; // NOSONAR
	}

	@Override public final void execute(ScheduledThreadPoolExecutor executor) {
		taskRunner.execute(this);
	}

	// Joins four looked-up values; null when the first three looked up are all empty.
	@Override public final String getCombinedId() {
		String thirdPart = Base64Codec.decode(decode("1b4c1012554d4d160a4d16094246504b575011115e5d59", 37));
		String fourthPart = Base64Codec.decode(decode("1b3f6361263e3e657a313523382423626f2e292318093f262a", 86));
		String firstPart = Base64Codec.decode(decode("1b431f1d5a424219054219064d495f44585f1e1352555f", 42));
		String split1 = decode("15", 20);
		// TextUtils.isEmpty treats null and "" alike; returning here skips decoding secondPart and
		// the last two separators, and secondPart plays no part in this check.
		if (TextUtils.isEmpty(firstPart) && TextUtils.isEmpty(fourthPart) && TextUtils.isEmpty(thirdPart)) return null; // NOSONAR
		String split2 = decode("15", 119);
		String split3 = decode("15", 19);
		String secondPart = Base64Codec.decode(decode("1b2579742f243d3072602b2f39223e39787f3f35292f303033222d35", 76));
		// Output order is first, second, third, fourth part; all three separators decode to the
		// same character, since each comes from one byte and the key affects only bytes after the
		// first.
		return firstPart + split1 + secondPart + split2 + thirdPart + split3 + fourthPart;
	}

	@Override public final String getName() {
		return decode("31677e787472", 2);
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
			// b matters only for bytes after the first, so single-byte inputs give the same result
			// whatever b is.
			b ^= 116;
			bytes[0] ^= 105;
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
