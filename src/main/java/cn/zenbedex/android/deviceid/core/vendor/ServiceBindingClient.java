/*
 * Binds to a remote id service by action plus package and reads ids from it once connected.
 * onServiceConnected converts the binder and notifies the callback. Before that, remoteService is
 * null, so isSupported is false and the getters return null. The service's first id is exposed as
 * this client's second id. Remote exceptions fall back to those same defaults.
 */
package cn.zenbedex.android.deviceid.core.vendor;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.zenbedex.android.network.service.ConnectionCallback;
import cn.zenbedex.android.deviceid.core.ProbeTask;
import idprovider.common.aidl.RemoteIdService;

/**
 * 相关服务绑定工具
 */
public final class ServiceBindingClient extends ProbeTask {

    /**
     * Assigned only when the connection arrives.
     */
    private RemoteIdService remoteService;

    public ServiceBindingClient(
            final Context context,
            final ConnectionCallback callback) {
        super(context, callback);
    }

    // 采集 id

    @Override
    public String getFirstId() {
        // Never asks the service, so this client offers no first id.
        return null;
    }

    @Override
    public String getSecondId() {
        // Returns the service's first id as this client's second id.
        if (remoteService != null) {
            try {
                return remoteService.getFirstId();
            } catch (final Throwable ignored) {
            }
        }
        return null;
    }

    @Override
    public boolean isSupported() {
        if (remoteService != null) {
            try {
                // Support is decided by the service itself, not by whether an id is non-empty.
                return remoteService.isSupported();
            } catch (final Throwable ignored) {
            }
        }
        return false;
    }

    @Override
    public String getThirdId() {
        if (remoteService != null) {
            try {
                return remoteService.getThirdId();
            } catch (final Throwable ignored) {
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return decode("4d7c5f484040", 32);
    }

    // 服务辅助工具

    @Override
    protected Intent createIntent() {
        final Intent intent = new Intent(
                decode("6a73766a617a7136216a6b7863767a37337e6b617a7d3c3f626e", 20));
        // Android rejects implicit intents for service binding from version 5.0 on. Setting the
        // package makes this action-based intent acceptable.
        intent.setPackage(decode("685c52131f5f5a464d565d1a1d414754454b4d", 56));
        return intent;
    }

    @Override
    protected void onServiceConnected(final IBinder service) {
        // The callback runs after the field is set, so ids can be read inside it.
        remoteService = RemoteIdService.Stub.asInterface(service);
        // 通知回调
        callback.onFinished(this);
    }

    /**
     * 字符串解码(异或)
     *
     * @param value   十六进制编码串
     * @param padding 密钥种子
     *
     * @return 明文
     */
    private static String decode(final String value, final int padding) {
        String plainText = "";
        try {
            int length = value.length() / 2;
            char[] encryptedTextTmp = value.toCharArray();
            byte[] encryptedText = new byte[length];

            for (int i = 0; i < length; ++i) {
                encryptedText[i] = (byte) (("0123456789abcdef").indexOf(encryptedTextTmp[i << 1]) << 4 | (("0123456789abcdef").indexOf(encryptedTextTmp[(i << 1) + 1])));
            }

            // The key is 104 and the first-byte constant is 0x0b, so this class's strings decode
            // only here. An empty value still ends as the empty string.
            int key = 104;

            int pre_a = padding ^ key;
            int pre_b = encryptedText[0] ^ 0x0b;
            encryptedText[0] = (byte) pre_b;
            for (int i = 1; i < length; ++i) {
                pre_b = encryptedText[i] ^ pre_b ^ pre_a;
                encryptedText[i] = (byte) pre_b;
            }
            plainText = new String(encryptedText, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainText;
    }

}
