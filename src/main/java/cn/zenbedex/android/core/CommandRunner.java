package cn.zenbedex.android.core;

import cn.zenbedex.android.config.ServiceBindingClient;
import cn.zenbedex.android.config.parse.ConfigParser;
import cn.zenbedex.android.shell.common.Joiner;

final class CommandRunner implements Runnable {

	private BinderServiceProxy proxy;

	CommandRunner(BinderServiceProxy proxy) {
		this.proxy = proxy;
	}

	/**
	 * Hex digits must be lowercase and the length even, since an odd last digit is dropped. Empty
	 * input throws on bytes[0] and returns "" after the stack trace.
	 */
	private static String decode(String hex, int key) {
		try {
			// 视为Hex,是解码过程
			int len = hex.length()/2;
			char[] chars = hex.toCharArray();
			byte[] bytes = new byte[len];
			byte k;
			for(int i=0; i<len;i++){
				int p = i*2;
				int k2 = "0123456789abcdef".indexOf(chars[p]) << 4 | "0123456789abcdef".indexOf(chars[p + 1]);
				bytes[i] = (byte) k2;
			}
			//逐个字节异或解码,每个字节依赖前一个解码结果
			k = (byte)(key^0x7a);
			byte k2 = (byte)(bytes[0] ^ 0x76);
			bytes[0] = k2;

			for (int i = 1; i < len;i++){
				k2 = (byte) (k2 ^ bytes[i] ^ k);
				bytes[i] = k2;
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
		Joiner.printError(Joiner.Error.MESSAGE, decode("22201b5448001c061d4f521c010a0c1f0c1657591c0a18091b1055521c1c064f5a14115f541a3028081001", 97));
		BinderServiceProxy.invokeService(proxy, ServiceBindingClient.create());
		ConfigParser.parse(decode("227c464e44565c091450480c0e40405a1314415147415147", 61));
	}
}
