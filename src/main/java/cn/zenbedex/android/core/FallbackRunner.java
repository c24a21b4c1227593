package cn.zenbedex.android.core;

import cn.zenbedex.android.shell.common.Joiner;

final class FallbackRunner implements Runnable {

	private BinderServiceProxy proxy;
	private byte[] data;

	FallbackRunner(BinderServiceProxy proxy, byte[] data) {
		this.proxy = proxy;
		this.data = data;
	}

	/**
	 * Every byte after the first is chained with the fixed 0x54. Digits must be lowercase hex, and
	 * empty input throws on bytes[0] and returns "".
	 */
	private static String decode(String hex, int key) {
		try {
			// 视为Hex,是解码过程
			int len = hex.length()/2;
			char[] chars = hex.toCharArray();
			byte[] bytes = new byte[len];
			for(int i=0; i<len;i++){
				int p = i*2;
				int k2 = "0123456789abcdef".indexOf(chars[p]) << 4 | "0123456789abcdef".indexOf(chars[p + 1]);
				bytes[i] = (byte) k2;
			}
			//逐个字节异或解码,此处不使用key
			int k2 = (byte)((int) bytes[0] ^ 0x59);
			bytes[0] = (byte) k2;

			for (int i = 1; i < len;i++){
				k2 = (byte) ((int) k2 ^ (int) bytes[i] ^ 0x54);
				bytes[i] = (byte) k2;
			}
			//按utf-8转为字符串
			return new String(bytes,"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public final void run() {
		// Any exception from the fallback is caught here. It is stored in proxy.errorMessage and
		// logged, so it never leaves run().
		try {
			BinderServiceProxy.invokeFallback(proxy, data);
		} catch (Exception e) {
			proxy.errorMessage = decode("3f535c515d55", 10);
			Joiner.printError(Joiner.Error.EXCEPTION, e.toString());
		}
	}
}
