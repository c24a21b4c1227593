package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.core.util.ListFormatter;
import cn.zenbedex.android.shell.inter.InvokeHandler;

import java.util.ArrayList;
import java.util.Collections;

final class ListInvokeHandler implements InvokeHandler {

	private String[] values;

	ListInvokeHandler(String[] values) {
		this.values = values;
	}

	@Override
	public final Object invoke() {
		ArrayList<String> valueList = new ArrayList<String>();
		Collections.addAll(valueList, this.values);
		return ListFormatter.format(decode("1d045946571717485e475c5352", 16), valueList, decode("08", 100));
	}

	/**
	 * The chain key becomes key^0x4b, so 16 gives 0x5b. A one-byte input like "08" never uses it,
	 * and empty input returns "".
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
			//逐个字节异或解码,每个字节依赖前一个解码结果
			byte k = (byte)(key^0x4b);
			byte k2 = (byte)(bytes[0] ^ 0x32);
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

}
