/*
 * Lets a caller use a Binder object through a typed interface with one string query.
 * Stub.asInterface turns an IBinder into either a local implementation or a Proxy. Proxy.query
 * packs an interface token and three strings into a Parcel, sends transaction code 1 through the
 * held binder, and reads back one string. Stub and Proxy each have their own decode helper with
 * its own seed and key for the descriptor string they use.
 */
package cn.zenbedex.android.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdQueryService extends IInterface { // NOSONAR
    abstract class Stub extends Binder implements IdQueryService {
        /**
         * A null binder gives null. A local object that implements the interface is returned as
         * is. Anything else is wrapped in a Proxy that calls the remote side through transact.
         */
        public static IdQueryService asInterface(IBinder obj) { // NOSONAR
            if (obj == null) {
                return null;
            }
            // The descriptor is decoded again on every call; queryLocalInterface returns non-null
            // only for a binder in this process that was attached under that same descriptor.
            IInterface iin = obj.queryLocalInterface(
                    decode("284648090c4756475f5b140b555f414d47002d4c755f416d47", 13));//NON NLS
            if (iin != null && iin instanceof IdQueryService) { // NOSONAR
                return (IdQueryService) iin; // NOSONAR
            }
            return new Proxy(obj); // NOSONAR
        }

        /**
         * Parses the hex text two characters per byte, then undoes a chained XOR in place: byte 0
         * is XORed with a fixed seed, and each later byte with a fixed key and the already
         * restored byte before it, so one wrong byte corrupts every byte after it.
         */
        private static String decode(String hex, int val) {
            try {
                int len = hex.length() / 2;
                final char[] chars = hex.toCharArray();
                byte[] bytes = new byte[len];
                int num;
                for (int i = 0; i < len; i++) {
                    // Example: the pair "a3" gives (10 << 4) | 3 = 163, stored as the byte -93; a
                    // character outside lowercase hex makes indexOf return -1 and yields a wrong
                    // byte rather than an exception.
                    num = (("0123456789abcdef".indexOf(chars[i << 1]) << 4) | "0123456789abcdef"
                          .indexOf(chars[1 + (i << 1)]));
                    bytes[i] = (byte) num;
                }
                bytes[0] ^= 75;
                for (int i = 1; i < len; ++i) {
                    bytes[i] ^= 74 ^ bytes[i - 1];
                }
                return new String(bytes, "UTF-8");//NON NLS
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when decoding throws; an odd trailing hex character is instead dropped
            // by the length / 2 count.
            return "";
        }

        /**
         * Forwards each call to the held IBinder through transact.
         */
        static final class Proxy implements IdQueryService { // NOSONAR
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Same hex and chained-XOR steps as Stub.decode but with a different seed and key, so
             * the two helpers give different output for the same input.
             */
            private static String decode(String hex, int val) {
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
                    bytes[0] ^= 105;
                    for (int i = 1; i < len; ++i) {
                        bytes[i] ^= 82 ^ bytes[i - 1];
                    }
                    return new String(bytes, "UTF-8");//NON NLS
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            /**
             * Blocking call with flags 0; readException rethrows a failure written by the remote
             * side, such as a SecurityException, and transact throws RemoteException if the binder
             * has died.
             */
            final String query(String appId, String accountName, String selectorName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    // The receiving side reads the parcel positionally, so the token and the three
                    // strings must be read back in this same order.
                    data.writeInterfaceToken(
                            decode("0a5e5011145f4e5f47430c134d4759555f1835546d4759755f", 61));//NON NLS
                    data.writeString(appId);
                    data.writeString(accountName);
                    data.writeString(selectorName);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

        }
    }
}
