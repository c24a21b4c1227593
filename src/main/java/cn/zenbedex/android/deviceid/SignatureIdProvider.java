/*
 * Obtains identifiers from a bound remote service that is called with the package name and a
 * digest of the app's first signing certificate. The binder proxy, package name and digest are
 * static, so all instances share them and keep them once computed. onBinderConnected must run
 * before any query, since queryIfReady returns null while the proxy is unset. Each identifier
 * getter passes a different key down the same query path, and isSupported is derived from one of
 * those queries.
 */
package cn.zenbedex.android.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.text.TextUtils;

import java.security.MessageDigest;

import cn.zenbedex.android.core.pm.PackageHelper;
import cn.zenbedex.android.network.service.ConnectionCallback;
import cn.zenbedex.android.network.service.ServiceBinder;
import cn.zenbedex.android.util.ValueReader;

public final class SignatureIdProvider extends ServiceBinder {
    /**
     * Static, so a connection made by one instance serves every instance. In this class it is only
     * ever assigned, never cleared.
     */
    private static IdQueryService remoteService;

    @Override
    public final String getSignatureId() {
        // Reads a value through ValueReader under a decoded key, not through the bound service.
        return ValueReader.getValue(SignatureIdProvider.decode("05421e1348435a5715074c485e45595e1f1e405f4042425d", 113));
    }

    public SignatureIdProvider(Context context, ConnectionCallback connectionCallback) {
        super(context, connectionCallback);
    }

    // Queries the remote service with this app's package name and signing-certificate digest.
    private static String query(Context context, String key) {
        String result;
        boolean empty;
        try {
            // Filled lazily on the first query; the empty initial value declared below is what
            // triggers this.
            if(TextUtils.isEmpty(SignatureIdProvider.packageName)) {
                SignatureIdProvider.packageName = context.getPackageName();
            }

            if(TextUtils.isEmpty(SignatureIdProvider.signatureHash)) {
                Signature[] signatures = ((PackageInfo)PackageHelper.getPackageInfo(
                        PackageHelper.sourceKeys[1], new ContextHolder(context))).signatures;
                // With no signatures the digest stays unset, the query is sent with a null digest,
                // and the lookup is retried on each later call.
                if(signatures != null && signatures.length > 0) {
                    String algorithm = SignatureIdProvider.decode("2476641d", 67);
                    byte[] certificate = signatures[0].toByteArray();
                    byte[] digest = MessageDigest.getInstance(algorithm).digest(certificate);
                    StringBuilder builder = new StringBuilder();
                    for(byte b : digest) {
                        // Adding 0x100 forces three hex digits, so the last two are a zero-padded
                        // byte. For example, 0x0a becomes 10a and then 0a, and -1 becomes 1ff and
                        // then ff.
                        builder.append(Integer.toHexString(b & 0xff | 0x100).substring(1, 3));
                    }
                    SignatureIdProvider.signatureHash = builder.toString();
                }
            }

            // Any Throwable from the package lookup, the digest or the remote call yields null
            // instead of propagating.
            result = ((IdQueryService.Stub.Proxy)SignatureIdProvider.remoteService).query(
                    SignatureIdProvider.packageName, SignatureIdProvider.signatureHash, key);
            empty = TextUtils.isEmpty(result);
        }
        catch(Throwable e) {
            return null;
        }

        // An empty answer is turned into null, so callers only need a null check.
        if(empty) {
            return null;
        }
        return result;
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key.
    private static String decode(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            int index = 0;
            while(index < length) {
                int pos = index << 1;
                bytes[index] = ((byte)("0123456789abcdef".indexOf(chars[pos + 1]) | "0123456789abcdef"
                        .indexOf(chars[pos]) << 4));
                ++index;
            }

            byte mask = (byte)(key ^ 46);
            bytes[0] = ((byte)(bytes[0] ^ 119));
            index = 1;
            while(index < bytes.length) {
                bytes[index] = ((byte)((bytes[index] ^ bytes[index - 1]) ^ mask));
                ++index;
            }

            return new String(bytes, "UTF-8");
        }
        catch(Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String queryIfReady(Context context, String key) {
        if(SignatureIdProvider.remoteService == null) {
            return null;
        }

        return SignatureIdProvider.query(context, key);
    }

    @Override
    public final String getPrimaryId() {
        return SignatureIdProvider.queryIfReady(this.context, SignatureIdProvider.decode("36404859", 122));
    }

    @Override
    public final String getSecondaryId() {
        return SignatureIdProvider.queryIfReady(this.context, SignatureIdProvider.decode("383d3b2a", 9));
    }

    @Override
    public final boolean isSupported() {
        // Costs a remote round trip, because support means the secondary identifier comes back
        // non-empty.
        return TextUtils.isEmpty(this.getSecondaryId()) ^ true;
    }

    @Override
    public final String getTertiaryId() {
        return SignatureIdProvider.queryIfReady(this.context, SignatureIdProvider.decode("33757869", 74));
    }

    @Override
    public final String getName() {
        return SignatureIdProvider.decode("38110e11", 32);
    }

    @Override
    protected final Intent createIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(SignatureIdProvider.decode(
                "14222c6d682332233b3f706f313b252923", 0),
                SignatureIdProvider.decode("14505e1f1a514051494d021d4349575b51163b715d5746415343766a4b5843565a"
                        , 114)));
        intent.setAction(SignatureIdProvider.decode(
                "16071218030445480907464308190810145b441a100e02084f641a100e1413081e091312011a0f03", 43));
        return intent;
    }

    @Override
    protected final void onBinderConnected(IBinder binder) {
        // Assigned before notifying the callback, so a callback that reads identifiers at once
        // sees the proxy.
        SignatureIdProvider.remoteService = IdQueryService.Stub.asInterface(binder);
        this.connector.onConnected(this);
    }

    static String packageName = "";
    private static String signatureHash;
}
