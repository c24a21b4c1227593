/*
 * Collects three ids from a bound remote service and passes the app's package name on every call.
 * createIntent names an explicit component to bind. onServiceConnected wraps the binder in the
 * service interface and then signals the callback. Until that happens, remoteService is null and
 * every getter returns null. Support means the second id is non-empty, so it too needs a live
 * connection.
 */
package cn.zenbedex.android.deviceid.core.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.zenbedex.android.network.service.ConnectionCallback;
import cn.zenbedex.android.deviceid.core.ProbeTask;
import remote.remote.remote.RemoteStringService;

/**
 * 基于服务绑定的 id 采集代理工具
 */
public final class RemoteBinder extends ProbeTask {

    /**
     * Assigned only in onServiceConnected, so it is null before a connection exists.
     */
    private RemoteStringService remoteService;
    /**
     * Kept so each remote call can supply this app's package name.
     */
    private Context context;

    public RemoteBinder(
            final Context context,
            final ConnectionCallback callback) {
        super(context, callback);
        this.context = context;
    }

    // 采集 id

    @Override
    public String getFirstId() {
        // Any remote failure, such as a dead binder, is swallowed and becomes null.
        if (remoteService != null && this.context != null) {
            try {
                return remoteService.getFirstId(this.context.getPackageName());
            } catch (final Throwable ignored) {
            }
        }
        return null;
    }

    @Override
    public String getSecondId() {
        if (remoteService != null && this.context != null) {
            try {
                return remoteService.getSecondId(this.context.getPackageName());
            } catch (final Throwable ignored) {
            }
        }
        return null;
    }

    @Override
    public boolean isSupported() {
        // This costs one remote call. It is false before a connection, or when the service returns
        // null or an empty string.
        final String id = getSecondId();
        return !TextUtils.isEmpty(id);
    }

    @Override
    public String getThirdId() {
        if (remoteService != null && this.context != null) {
            try {
                return remoteService.getThirdId(this.context.getPackageName());
            } catch (final Throwable ignored) {
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return decode("287c50534c4155", 28);
    }

    // 绑定辅助工具

    @Override
    protected Intent createIntent() {
        // An explicit component resolves to one package and class rather than by action matching.
        final Intent intent = new Intent();
        final ComponentName componentName = new ComponentName(
                decode("08787637397874776865713e3e75676b7e727879637271746b6972", 56),
                decode("08050b4a4405090a15180c4343081a16030f05041e0f0c0916140f5363281a16030f25243e3f1e0d16030f", 69));
        intent.setComponent(componentName);
        return intent;
    }

    @Override
    protected void onServiceConnected(final IBinder service) {
        // The callback fires only after remoteService is set, so getters called from it can reach
        // the service.
        remoteService = RemoteStringService.Stub.asInterface(service);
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
        // The scheme matches the other decoders, but the key is 76 and the first-byte constant is
        // 0x6b. Strings encoded for one class therefore do not decode in another.
        String plainText = "";
        try {
            int length = value.length() / 2;
            char[] encryptedTextTmp = value.toCharArray();
            byte[] encryptedText = new byte[length];

            for (int i = 0; i < length; ++i) {
                encryptedText[i] = (byte) (("0123456789abcdef").indexOf(encryptedTextTmp[i << 1]) << 4 | (("0123456789abcdef").indexOf(encryptedTextTmp[(i << 1) + 1])));
            }

            int key = 76;

            // For example, seed 12 gives mask 12 XOR 76 = 64. An empty value throws at index 0 and
            // yields the empty string.
            int pre_a = padding ^ key;
            int pre_b = encryptedText[0] ^ 0x6b;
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
