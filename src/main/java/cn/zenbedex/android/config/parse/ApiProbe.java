package cn.zenbedex.android.config.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Holds a fixed table of probes, each pairing an id with a class name, a method name and parameter
 * types, and matches text against that table. Instances made with the public constructor instead
 * collect the probe ids seen for each stack trace.
 */
public final class ApiProbe {
	private int id;
	private String className;
	private String methodName;
	private Class[] paramTypes;
	
	/**
	 * Maps each stack-trace string to the set of probe ids recorded for it. toString serialises
	 * this map as JSON.
	 */
	private Map hits = new HashMap();
	/**
	 * The table is built once when the class loads and is shared by every caller of find.
	 */
	private static List probes = new ArrayList();
	static {
		// Ids are unique but are not added in numeric order.
		probes.add(new ApiProbe(0, android.provider.Settings.System.class.getName(), decode("5475665050716c707e", 35),
				new Class[]{
						android.content.ContentResolver.class,
						java.lang.String.class
				}));
		probes.add(new ApiProbe(1, android.content.SharedPreferences.Editor.class.getName(), decode("433f3b1d1d3c213d33", 110),
				new Class[]{
						java.lang.String.class,
						java.lang.String.class
				}));
		probes.add(new ApiProbe(3, android.telephony.TelephonyManager.class.getName(), decode("5446556362535554555f4f43537f69", 16),
				new Class[]{
				}));
		
		probes.add(new ApiProbe(4, android.telephony.TelephonyManager.class.getName(), decode("5457446d70525e012a6e4d5a5242", 1),
				new Class[]{
				}));
		
		probes.add(new ApiProbe(5, android.telephony.TelephonyManager.class.getName(), decode("544d5e7f6e5c5045496362", 27),
				new Class[]{
				}));
		
		probes.add(new ApiProbe(6, android.telephony.TelephonyManager.class.getName(), decode("541d0e3d261915193733171a3d2407101808", 75),
				new Class[]{
				}));
		
		probes.add(new ApiProbe(7, android.telephony.TelephonyManager.class.getName(), decode("54697a4c516f555d7c706366495073646c7c", 63),
				new Class[]{
				}));
		
		probes.add(new ApiProbe(8, android.telephony.TelephonyManager.class.getName(), decode("5437240f1e24362d282c1d192f2e2f333e050f29", 97),
				new Class[]{
				}));
		
		probes.add(new ApiProbe(9, android.telephony.TelephonyManager.class.getName(), decode("547162495862706b6e6a574c66646066686e4f5c7f7b", 39),
				new Class[]{
				}));
		
		probes.add(new ApiProbe(10, android.telephony.TelephonyManager.class.getName(), decode("547b685e437d5b466c6e6a6c626445567571", 45),
				new Class[]{
				}));
		
		probes.add(new ApiProbe(11, android.telephony.TelephonyManager.class.getName(), decode("543526130f30363c061a3e22", 99),
				new Class[]{
				}));
		
		probes.add(new ApiProbe(12, android.telephony.TelephonyManager.class.getName(), decode("544a597263594b5055517765415d", 28),
				new Class[]{
				}));
		
		probes.add(new ApiProbe(13, android.telephony.TelephonyManager.class.getName(), decode("547d6e4859767f5f5c737d6a62797e", 43),
				new Class[]{
				}));
		
		probes.add(new ApiProbe(14, android.telephony.TelephonyManager.class.getName(), decode("545c4f6e7f4d4154586862574c5d484d496d6d495f44585f", 10),
				new Class[]{
				}));
		probes.add(new ApiProbe(15, android.net.wifi.WifiInfo.class.getName(), decode("54697a524769494e6b7d7c7d6b", 63),
				new Class[]{
				}));
		probes.add(new ApiProbe(16, android.net.wifi.WifiInfo.class.getName(), decode("543a290501091d382e2f2e38", 108),
				new Class[]{
				}));
		probes.add(new ApiProbe(17, android.net.wifi.WifiInfo.class.getName(), decode("54637046617b6c", 53),
				new Class[]{
				}));
		probes.add(new ApiProbe(18, android.net.wifi.WifiInfo.class.getName(), decode("5455466146574d5a", 3),
				new Class[]{
				}));
		probes.add(new ApiProbe(19, android.net.wifi.WifiManager.class.getName(), decode("541300263d10111a17060c171036361918", 69),
				new Class[]{
				}));
		probes.add(new ApiProbe(20, android.net.wifi.WifiManager.class.getName(), decode("544c5f7e62455d77694647", 26),
				new Class[]{
				}));
		probes.add(new ApiProbe(21, android.net.wifi.WifiManager.class.getName(), decode("545447716654596a6140504f4e51", 2),
				new Class[]{
				}));
		probes.add(new ApiProbe(22, java.net.NetworkInterface.class.getName(), decode("545e4d66774d5f4441457e7b464d4b485b5e5a4a", 8),
				new Class[]{
				}));
		probes.add(new ApiProbe(23, android.net.Proxy.class.getName(), decode("541a09243f041f", 76),
				new Class[]{
						android.content.Context.class
				}));
		probes.add(new ApiProbe(24, android.net.Proxy.class.getName(), decode("540f1c2932100b", 89),
				new Class[]{
						android.content.Context.class
				}));
		probes.add(new ApiProbe(25, java.lang.System.class.getName(), decode("547d6e5b5d62606a687972", 43),
				new Class[]{
						java.lang.String.class
				}));
		probes.add(new ApiProbe(26, android.content.pm.PackageManager.class.getName(), decode("540d1e322812081a020f06182d3e0d0705090d24200307", 91),
				new Class[]{
						java.lang.String.class
				}));
		probes.add(new ApiProbe(27, android.content.pm.PackageManager.class.getName(), decode("544f5c697c4f45474b4f616a4544", 25),
				new Class[]{
						java.lang.String.class,
						int.class
				}));
		probes.add(new ApiProbe(28, android.content.pm.PackageManager.class.getName(), decode("5474674b516b71637b767f774247747e7c707460", 34),
				new Class[]{
						int.class
				}));
		probes.add(new ApiProbe(29, java.io.File.class.getName(), decode("543a290d1b29243b2139290d092d24", 108), 
				new Class[]{
				}));
		probes.add(new ApiProbe(30, android.app.ActivityManager.class.getName(), decode("54756651506c7770707e4442656f6f", 35),
				new Class[]{
						int.class
				}));
		probes.add(new ApiProbe(31, android.content.ComponentName.class.getName(), decode("540211243102080a06022b2f0c08", 84),
				new Class[]{
				}));
		probes.add(new ApiProbe(32, java.lang.reflect.Modifier.class.getName(), decode("5a3512003a32303c", 123),
				new Class[]{
						int.class
				}));
		probes.add(new ApiProbe(33, android.os.Debug.class.getName(), decode("5a270a1c3a2a2f3d3f2a0c113c3d363b2a2c3c", 105),
				new Class[]{
				}));
		probes.add(new ApiProbe(34, android.os.Process.class.getName(), decode("5e4b766652", 11),
				new Class[]{
				}));
		probes.add(new ApiProbe(35, java.util.TimeZone.class.getName(), decode("5456457267426c7d54414245", 0),
				new Class[]{
				}));
		probes.add(new ApiProbe(36, java.util.TimeZone.class.getName(), decode("542a39183f2f2f1a3f372f213c", 124),
				new Class[]{
				}));
		probes.add(new ApiProbe(37, java.util.Locale.class.getName(), decode("5447547d684a4c57514347", 17),
				new Class[]{
				}));
		probes.add(new ApiProbe(38, android.content.Intent.class.getName(), decode("541c0f2339040f1504", 74),
				new Class[]{
						java.lang.String.class
				}));
		// Below API level 28 three more probes (ids 39, 2 and 63) join the table, so on newer
		// devices find never returns those ids. Probes 2 and 63 take their class name from decode
		// instead of a Class literal, so no compile-time reference to that class is needed.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
			probes.add(new ApiProbe(39, android.content.Intent.class.getName(), decode("544e5d7d71404a5f", 24),
					new Class[]{
							java.lang.String.class
					}));
			probes.add(new ApiProbe(2, decode("5272776b607b70373c61200057777a6c75405f6062686a7b60716b", 41), decode("54485b", 30),
					new Class[]{
							java.lang.String.class,
							java.lang.String.class
					}));
			probes.add(new ApiProbe(63, decode("525f5a464d565d1a114c0d2d7a5a5741586d724d4f4547564d5c46", 4), decode("544350", 21),
					new Class[]{
							java.lang.String.class
					}));
		}
		probes.add(new ApiProbe(40, android.content.Intent.class.getName(), decode("545d4e69725f5c565b50746253594c", 11),
				new Class[]{
						java.lang.String.class,
						boolean.class
				}));
		probes.add(new ApiProbe(41, android.content.Intent.class.getName(), decode("541407202d1b07362b1a1005", 66),
				new Class[]{
						java.lang.String.class,
						byte.class
				}));
		probes.add(new ApiProbe(42, android.content.Intent.class.getName(), decode("543a291f033f253e0905343e2b", 108),
				new Class[]{
						java.lang.String.class,
						short.class
				}));
		probes.add(new ApiProbe(43, android.content.Intent.class.getName(), decode("54485b7d6143597d77464c59", 30),
				new Class[]{
						java.lang.String.class,
						char.class
				}));
		probes.add(new ApiProbe(44, android.content.Intent.class.getName(), decode("5443507c665b707c4d4752", 21),
				new Class[]{
						java.lang.String.class,
						int.class
				}));
		probes.add(new ApiProbe(45, android.content.Intent.class.getName(), decode("54786b42597b735847767c69", 46),
				new Class[]{
						java.lang.String.class,
						long.class
				}));
		probes.add(new ApiProbe(46, android.content.Intent.class.getName(), decode("54081b382009041f3b37060c19", 94),
				new Class[]{
						java.lang.String.class,
						float.class
				}));
		probes.add(new ApiProbe(47, android.content.Intent.class.getName(), decode("54584b6a71404d54537a67565c49", 14),
				new Class[]{
						java.lang.String.class,
						double.class
				}));
		probes.add(new ApiProbe(48, android.content.Intent.class.getName(), decode("5463704646677a6668435c6d6772", 53),
				new Class[]{
						java.lang.String.class
				}));
		probes.add(new ApiProbe(49, android.view.Display.class.getName(), decode("544754667b485559", 17),
				new Class[]{
				}));
		probes.add(new ApiProbe(50, android.view.Display.class.getName(), decode("5407143928090b0a19", 81),
				new Class[]{
				}));
		probes.add(new ApiProbe(51, android.bluetooth.BluetoothAdapter.class.getName(), decode("545e4d69795c4a4b4a5c", 8),
				new Class[]{
				}));
		probes.add(new ApiProbe(52, android.provider.Settings.Secure.class.getName(), decode("54716254547568747a", 39),
				new Class[]{
						android.content.ContentResolver.class,
						java.lang.String.class
				}));
		probes.add(new ApiProbe(53, android.app.ActivityManager.class.getName(), decode("54382b0312323827310a1d3233", 110),
				new Class[]{
						android.app.ActivityManager.MemoryInfo.class
				}));
		probes.add(new ApiProbe(54, android.os.StatFs.class.getName(), decode("541300273f121d19292b020e", 69),
				new Class[]{
				}));
		probes.add(new ApiProbe(55, android.os.StatFs.class.getName(), decode("545e4d6a725f505464664f43757f5d55", 8),
				new Class[]{
				}));
		probes.add(new ApiProbe(56, android.os.StatFs.class.getName(), decode("542b381f072a25210105333233", 125),
				new Class[]{
				}));
		probes.add(new ApiProbe(57, android.os.StatFs.class.getName(), decode("5444577068454a4e6e6a5c5d5c7e65474f", 18),
				new Class[]{
				}));
		probes.add(new ApiProbe(58, android.os.StatFs.class.getName(), decode("54627155577768656d636e69474e636c6878", 52),
				new Class[]{
				}));
		probes.add(new ApiProbe(59, android.os.StatFs.class.getName(), decode("5416052123031c1119171a1d333a17181c0c2b37151d", 64),
				new Class[]{
				}));
		probes.add(new ApiProbe(60, android.location.Location.class.getName(), decode("54190a23360e06061a0a1a", 79),
				new Class[]{
				}));
		probes.add(new ApiProbe(61, android.location.Location.class.getName(), decode("5474674e55777f786b776777", 34),
				new Class[]{
				}));
		probes.add(new ApiProbe(62, java.net.InetAddress.class.getName(), decode("5a587d61425d5041404a68674254555442", 22),
				new Class[]{
				}));
		probes.add(new ApiProbe(64, android.location.LocationManager.class.getName(), decode("544c5f76635c49716b4f56576c6d424c5b53484f", 26),
				new Class[]{
						java.lang.String.class
				}));
		probes.add(new ApiProbe(65, android.hardware.Camera.class.getName(), decode("406e695c5a6f6b67746a5b496574797f6f", 44),
				new Class[]{
						android.graphics.SurfaceTexture.class
				}));
		probes.add(new ApiProbe(66, android.hardware.Camera.class.getName(),
				decode("40191e2b2d181c10031d3b2d020f010c0d073331121325381c0f0c18", 91),
				new Class[]{
						android.hardware.Camera.PreviewCallback.class
				}));
		probes.add(new ApiProbe(67, android.hardware.Camera.class.getName(), decode("524144636649444a47464c6d7357444753", 16),
				new Class[]{
						byte[].class
				}));
		probes.add(new ApiProbe(68, android.hardware.Camera.class.getName(), decode("406265505663676b7866405679747a77767c", 32),
				new Class[]{
						android.hardware.Camera.PreviewCallback.class
				}));
		probes.add(new ApiProbe(69, android.hardware.Camera.class.getName(),
				decode("4002052f351f222f130f303603070b1806203619141a17161c", 64),
				new Class[]{
						android.hardware.Camera.PreviewCallback.class
				}));
		probes.add(new ApiProbe(70, android.hardware.Camera.class.getName(), decode("476a75714a4675687e7868", 43),
				new Class[]{
						android.hardware.Camera.ShutterCallback.class
				}));
		probes.add(new ApiProbe(71, android.hardware.Camera.class.getName(), decode("4063717762404673777b6876", 48),
				new Class[]{
				}));
		probes.add(new ApiProbe(72, android.hardware.Camera.class.getName(), decode("403e390c0a3f3b37243a1b05322b342530", 124),
				new Class[]{
						android.view.SurfaceHolder.class
				}));
		probes.add(new ApiProbe(73, android.hardware.camera2.CameraManager.class.getName(), decode("5c505a44626d4347585c", 27),
				new Class[]{
						java.lang.String.class,
						android.hardware.camera2.CameraDevice.StateCallback.class,
						android.os.Handler.class
				}));
		probes.add(new ApiProbe(74, android.hardware.camera2.CameraManager.class.getName(), decode("5c79736d4b446a6e7175", 50),
				new Class[]{
						java.lang.String.class,
						java.util.concurrent.Executor.class,
						android.hardware.camera2.CameraDevice.StateCallback.class
				}));
		probes.add(new ApiProbe(75, android.hardware.camera2.CaptureRequest.Builder.class.getName(), decode("520a0f3f3a1c1a0d1e", 91),
				new Class[]{
						android.view.Surface.class
				}));
		probes.add(new ApiProbe(76, android.hardware.camera2.CaptureRequest.Builder.class.getName(), decode("51707b626f", 51),
				new Class[]{
				}));
	}
	
	// Hex string, XOR-chained with a mask derived from the key
	private static String decode(String buffer, int key) {
		try {
			int len = buffer.length()/2;
			char[] str = buffer.toCharArray();
			byte[] raw = new byte[len];
			String entry = "0123456789abcdef";
			// Each pair of lowercase hex digits becomes one byte, and a trailing odd character is
			// ignored. Only "0-9a-f" are recognised, because indexOf returns -1 for anything else.
			for (int i=0; i<len; ++i) {
				int pos = i<<1;
				raw[i] = (byte) ((entry.indexOf(str[pos]) << 4) | entry.indexOf(str[pos+1]));
			}
			// The mask depends only on the key, so a key of 0x54 gives mask 0. In that case each
			// output byte is just the previous output XOR the raw byte.
			byte mask = (byte) (key ^ 0x54);
			// The first byte is unmasked with the fixed 0x33. Every later byte is chained on the
			// previous decoded byte, so the bytes must be processed strictly left to right. For
			// example, "3341" with key 0x54 gives raw 0x33,0x41, then 0x00 and then 0x00^0x41^0 =
			// 0x41.
			byte pass = (byte) (raw[0] ^ 0x33);
			raw[0] = pass;
			for (int i=1; i<len; ++i) {
				pass = (byte) (pass ^ raw[i] ^ mask);
				raw[i] = pass;
			}
			return new String(raw, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	private ApiProbe(int id, String className, String methodName, Class[] paramTypes) {
		this.id = id;
		this.className = className; 
		this.methodName = methodName;
		this.paramTypes = paramTypes;
	}
	
	/**
	 * Returns the id of the first probe whose class name, method name and joined parameter type
	 * names all occur somewhere in buffer, or -1 if none does. List order decides ties, and a null
	 * buffer throws.
	 */
	public static int find(String buffer) {
		for (Iterator iter=probes.iterator(); iter.hasNext(); ) {
			ApiProbe probe = (ApiProbe) iter.next();
			// The class names come from Class.getName, so nested types appear in binary form with
			// '$', such as android.provider.Settings$System. The buffer has to use that same form
			// to match.
			if (buffer.contains(probe.className)) {
				if (buffer.contains(probe.methodName)) {
					//判断参数
					Class[] paramTypes = probe.paramTypes;
					StringBuilder sb = new StringBuilder();
					// The type names are joined in declared order with the separator from decode.
					// For example, (String, int) gives "java.lang.String", the separator, then
					// "int". Primitives match by their plain names and byte[] by its binary name.
					for (int j=0; j<paramTypes.length; ++j) {
						if (sb.length() > 0) {
							sb.append(decode("1f", 5));
						}
						sb.append(paramTypes[j].getName());
					}
					// With no parameters the joined text is empty and contains("") is always true,
					// so for these probes only the class and method names need to match.
					if (buffer.contains(sb.toString())) {
						return probe.id;
					}
				}
			}
		}
		return -1;
	}

	@Override
	public final String toString() {
		return new JSONObject(hits).toString();
	}
	
	/**
	 * Used for hit collection only. The table entries go through the private constructor.
	 */
	public ApiProbe() {
	}
	
	/**
	 * Drops every recorded trace. The shared probe table is not affected.
	 */
	public final void clear() {
		hits.clear();
	}
	
	/**
	 * Recording the same id twice for a trace has no effect because ids are kept in a Set. A new
	 * trace starts with a set holding just this id. Ids are stored boxed as Integer.
	 */
	public final void add(String stackTrace, int id) {
		if (hits.containsKey(stackTrace)) {
			Set ids = (Set) hits.get(stackTrace);
			if (ids != null) {
				ids.add(id);
			}
		} else {
			Set ids = new HashSet(); 
			ids.add(id);
			hits.put(stackTrace, ids);
		}
	}
}
