// Stand-in for Walle's channel reader (com.meituan.android.walle:library), which the registry
// doesn't serve. It reads the channel the way Walle writes it: a JSON value under the id
// 0x71777777 in the APK Signing Block of the installed APK. An APK without one gives the default.
package com.meituan.android.walle;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_MIN_SIZE = 22;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private WalleChannelReader() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        String path = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return defaultChannel;
        }
        try {
            String json = readChannelJson(new File(path));
            if (json == null) {
                return defaultChannel;
            }
            String channel = new JSONObject(json).optString("channel");
            return TextUtils.isEmpty(channel) ? defaultChannel : channel;
        } catch (Exception e) {
            return defaultChannel;
        }
    }

    private static String readChannelJson(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            if (length < EOCD_MIN_SIZE) {
                return null;
            }
            // The End of Central Directory record sits in the last 22 + 65535 bytes.
            int tailSize = (int) Math.min(length, EOCD_MIN_SIZE + 0xffff);
            byte[] tail = new byte[tailSize];
            file.seek(length - tailSize);
            file.readFully(tail);
            ByteBuffer t = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
            int eocd = -1;
            for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--) {
                if (t.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long cdOffset = t.getInt(eocd + 16) & 0xffffffffL;
            if (cdOffset < 32 || cdOffset > length) {
                return null;
            }
            // Footer of the signing block: its size (8 bytes) then the 16-byte magic.
            ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
            file.seek(cdOffset - 24);
            file.readFully(footer.array());
            if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
                return null;
            }
            long blockSize = footer.getLong(0);
            if (blockSize < 24 || blockSize > Integer.MAX_VALUE - 8 || cdOffset - blockSize - 8 < 0) {
                return null;
            }
            // Pairs: length (8 bytes), id (4 bytes), value; between the leading size and the footer.
            ByteBuffer pairs = ByteBuffer.allocate((int) (blockSize - 24)).order(ByteOrder.LITTLE_ENDIAN);
            file.seek(cdOffset - blockSize);
            file.readFully(pairs.array());
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                if (pairLength < 4 || pairLength > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                int valueLength = (int) (pairLength - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        }
    }
}
