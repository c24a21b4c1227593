/*
 * Starts a captcha flow in another library that is reached only through reflection. Class and
 * method names are decoded at runtime by decr or decrBase64. A configuration object is filled from
 * the TDRiskOption and turned into an object that is passed, with the Activity and a dynamic
 * callback proxy, to a static factory. The returned manager gets country values from applyCountry,
 * then a final call. Static fields throttle repeat launches, and every reflective failure is
 * caught and printed.
 */
package cn.zenbedex.mobrisk.bridge;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Base64;

import cn.zenbedex.mobrisk.TDRisk;
import cn.zenbedex.mobrisk.TDRiskCaptchaCallback;
import cn.zenbedex.mobrisk.TDRiskOption;
import cn.zenbedex.mobrisk.callback.CaptchaCallbackHandler;
import cn.zenbedex.mobrisk.crypto.CountryConstants;
import cn.zenbedex.mobrisk.stub.ReflectUtils;

import java.lang.reflect.Proxy;

public class CaptchaLauncher {

	/**
	 * Set before the try block, so failed attempts also restart the one-second window.
	 */
	private static long lasttime;
	/**
	 * Set only after the whole chain succeeds and never reset here.
	 */
	public static boolean launched;

	public static void launch(Activity activity, TDRiskOption option,
			TDRiskCaptchaCallback callback) {
		// Ignore repeated launches within one second
		if (launched && SystemClock.elapsedRealtime() - lasttime<=1000) {
			return;
		}
		lasttime = SystemClock.elapsedRealtime();
		try {
			Class<?> cfClass = Class.forName(decrBase64("LwpAGxoaEygRAEEWFQQ4BwYOGR0WYicPHwEXHC0nAQETHRNoJhsGGRARPg=="));
			Object configuration = cfClass.newInstance();
			ReflectUtils.invokeMethod(cfClass,configuration,decr("2e0f630979026e33423843",112), option.getPartnerCode());
			ReflectUtils.invokeMethod(cfClass,configuration,decr("3f4e61704e7c46",49),option.getAppName());
			// A zero or negative language leaves the configuration's own default.
			if (option.getLanguage() > 0) {
				ReflectUtils.invokeMethod(cfClass,configuration,decrBase64("PwEaIxQaEzkFCQo="),option.getLanguage());
			}
			ReflectUtils.invokeMethod(cfClass,configuration,decrBase64("IxQLATkbEw=="),option.getOpenLog());
			ReflectUtils.invokeMethod(cfClass,configuration,decr("301c47174e365d29572f",115),option.getNoFMDevice());
			ReflectUtils.invokeMethod(cfClass,configuration,decrBase64("IgELCyYRBQUA"),option.getNeedSeqid());
			ReflectUtils.invokeMethod(cfClass,configuration,decrBase64("OAUeOxo3GCMXCw=="),option.getTapToClose());
			ReflectUtils.invokeMethod(cfClass,configuration,decrBase64("JA0KCjkbFSgsGws="),option.getHideLoadHud());
			ReflectUtils.invokeMethod(cfClass,configuration,decr("36606561575350727f716367445045505e51",15),option.getHideWebCloseButton());
			ReflectUtils.invokeMethod(cfClass,configuration,decr("2d3a712342084b054b0c400542",76),option.getSkipCaptcha());
			ReflectUtils.invokeMethod(cfClass,configuration,decrBase64("IQIPJhE="),option.getMfaId());

			Class<?> factoryClass = Class.forName(decr("3d3f236538643167207c6031622066376d3e603b6b771167174c104637642660316b38",92));
			Class<?> callbackClass = Class.forName(decrBase64("LwpAGxoaEygRAEEWFQQ4BwYOGR0WYiIjLBQEAC8MDywUGBgOBQ0E"));
			// The proxy implements the decoded callback interface and forwards each call to
			// CaptchaCallbackHandler wrapping the caller's callback. It uses the factory's class
			// loader.
			Object callbackProxy = Proxy.newProxyInstance(factoryClass.getClassLoader(),
					new Class[] { callbackClass }, new CaptchaCallbackHandler(callback));

			Object foundation = ReflectUtils.invokeMethod(cfClass,configuration,decr("3c117e1476",104));

			// Static call, so the target is null; the result is the manager used below.
			Object manager = ReflectUtils.invokeMethod(factoryClass,null,decrBase64("JQoHGw=="),activity,foundation,callbackProxy);

			applyCountry(manager, option.getCountry());
			// Runs only after applyCountry has set the country values on the manager.
			ReflectUtils.invokeMethod(factoryClass,manager,decrBase64("OgEcBhMN"));

			launched = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void applyCountry(Object manager, String country) {
		String code;
		String cert;
		if (country.equals(TDRisk.COUNTRY_SG)) {
			code = CountryConstants.SG_A;
			cert = CountryConstants.SG_B;
		} else if (country.equals(TDRisk.COUNTRY_US)) {
			code = CountryConstants.US_A;
			cert = CountryConstants.US_B;
		} else if (country.equals(TDRisk.COUNTRY_FRA)) {
			code = CountryConstants.FRA_A;
			cert = CountryConstants.FRA_B;
		} else {
			code = CountryConstants.OTHER_A;
			cert = CountryConstants.OTHER_B;
		}
		// The pair is passed as cert, then code, followed by the constant 1.
		ReflectUtils.invokeMethodByClassName(decrBase64("LwpAGxoaEygRAEEWFQQ4BwYOGR0WYjAqLRwaEA8FHhsWHBU="),manager,decr("2d0c623d4925",116),cert,code,1);
	}

	// Decodes a hex string XOR-chained with the previous encoded byte and the given key
	private static String decr(String data, int numKey) {
		try {
			// Two lowercase hex digits make one byte, and an odd trailing character is dropped.
			int l = data.length() / 2;
			char[] r2 = data.toCharArray();
			byte[] r3 = new byte[l];
			for (int i = 0; i < l; i++) {
				String s = "0123456789abcdef";
				r3[i] = (byte) (s.indexOf(r2[i * 2]) << 4 | s.indexOf(r2[i * 2 + 1]));
			}
			byte r1 = (byte) 0x6e;
			byte r4 = (byte) 0x5e;
			// The key byte is 0x6e XOR numKey, so 112 (0x70) gives 0x1e. The first byte is XORed
			// with 0x5e only.
			r1 ^= (byte) numKey;
			r3[0] ^= r4;
			r4 = r3[0];
			for (int i = 1; i < r3.length; i++) {
				byte tmp;
				tmp = r3[i];
				r3[i] ^= (r4 ^ r1);
				// Keeps the encoded byte, so the chain runs on input bytes rather than decoded
				// ones.
				r4 = tmp;
			}
			return new String(r3, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Decodes a Base64 string XORed with a repeating key
	private static String decrBase64(String data) {
		try {
			byte[] dataBytes = Base64.decode(data, 0);
			int ld = dataBytes.length;
			// The seven key bytes repeat, so byte i is XORed with keys[i % 7]. Invalid Base64
			// returns null without printing anything.
			byte[] keys = "Ldnoutt".getBytes();
			int lk = keys.length;
			for (int i = 0; i < ld; i++) {
				dataBytes[i] ^= keys[i % lk];
			}
			return new String(dataBytes, "utf-8");
		} catch (Exception e) {
			return null;
		}
	}
}
