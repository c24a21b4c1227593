/*
 * Defines a Binder interface with five remote calls: two lookups with no arguments, two that take
 * one string, and a boolean query. It also includes the stub that answers incoming calls on the
 * service side and the proxy that packs calls on the client side. Both ends agree on numeric
 * transaction codes and on an interface token. Each class rebuilds that token at run time with its
 * own private decode routine. A client gets its view of the service through asInterface. The
 * service implements the abstract stub.
 */
package net.jallevan.service.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method can throw RemoteException because a call through Proxy crosses a Binder. The
 * no-argument and string-argument overloads travel under different transaction codes.
 */
public interface RemoteService extends IInterface {
    String getLabel() throws RemoteException;

    String getLabel(String value) throws RemoteException;

    boolean isEnabled() throws RemoteException;

    String getId() throws RemoteException;

    String getId(String value) throws RemoteException;

    /**
     * Abstract service-side base class. A concrete subclass supplies the five methods, and
     * onTransact turns each incoming parcel into one of those calls.
     */
    abstract class OnFinishListener extends Binder implements RemoteService {
        static {
            decode("380709485f04174c410a1814010d07061c1d1c0f14010d406c062a1814010d0706262c111a1c1f0c090d", 81);
        }

        public static RemoteService getDefaultImpl() {
            return null;
        }

        // Decodes a hex string whose bytes are XOR-chained with the given key.
        private static String decode(String str, int key) {
            try {
                // Each byte takes two hex characters, so an odd trailing character is ignored.
                int length = str.length() / 2;
                char[] charArray = str.toCharArray();
                byte[] bytes = new byte[length];
                for (int index = 0; index < length; index++) {
                    int pos = index << 1;
                    // Only lowercase hex digits are looked up. For example, the pair "a5" gives
                    // (10 << 4) | 5 = 165.
                    bytes[index] = (byte) ((("0123456789abcdef".indexOf(charArray[pos]) << 4) | "0123456789abcdef".indexOf(charArray[pos + 1])) & 255);
                }
                // The mask mixes the fixed 90 with the caller's key, so the same hex text decodes
                // differently for each key.
                byte b = (byte) (90 ^ key);
                // The first byte is unmasked with the fixed 91 alone and does not use the key.
                bytes[0] = (byte) ((bytes[0] ^ 91) & 255);
                for (int index = 1; index < length; index++) {
                    // Each later byte is also XORed with the previous already-decoded byte.
                    // Decoding must therefore run left to right, and one bad byte corrupts
                    // everything after it.
                    bytes[index] = (byte) ((bytes[index] ^ b) ^ bytes[index - 1]);
                }
                return new String(bytes, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * A null binder yields null rather than a proxy.
         */
        public static RemoteService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns an existing local object for this descriptor, for
            // example when caller and service share a process. Calls on that object then skip
            // parceling.
            IInterface queryLocalInterface = binder.queryLocalInterface(decode("38737d3c2b706338357e6c60757973726869687b6075793418725e6c60757973725258656e686b787d79", 37));
            // Anything not already a RemoteService is wrapped in a Proxy, so every call goes
            // through transact.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof RemoteService)) ? new Proxy(binder) : (RemoteService) queryLocalInterface;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor is rebuilt on every transaction. Each branch checks the caller's
            // interface token against it before reading any arguments.
            String descriptor = decode("383b357463382b707d3624283d313b3a20212033283d317c503a1624283d313b3a1a102d262023303531", 109);
            // Code table shared with Proxy: 1 is getId(), 2 is getLabel(), 3 is isEnabled(), 4 is
            // getId(String), and 5 is getLabel(String). Changing a number on one side alone breaks
            // the pairing.
            if (code == 1) {
                data.enforceInterface(descriptor);
                String id = getId();
                // writeNoException goes before the result so that the client's readException finds
                // a clean status first.
                reply.writeNoException();
                reply.writeString(id);
                return true;
            } else if (code == 2) {
                data.enforceInterface(descriptor);
                String label = getLabel();
                reply.writeNoException();
                reply.writeString(label);
                return true;
            } else if (code == 3) {
                data.enforceInterface(descriptor);
                boolean isEnabled = isEnabled();
                reply.writeNoException();
                // The boolean travels as an int, 1 or 0. Proxy.isEnabled treats any nonzero value
                // as true.
                reply.writeInt(isEnabled ? 1 : 0);
                return true;
            } else if (code == 4) {
                data.enforceInterface(descriptor);
                // The single string argument is read in the same position that Proxy.getId(String)
                // wrote it, right after the token.
                String id = getId(data.readString());
                reply.writeNoException();
                reply.writeString(id);
                return true;
            } else if (code == 5) {
                data.enforceInterface(descriptor);
                String label = getLabel(data.readString());
                reply.writeNoException();
                reply.writeString(label);
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(descriptor);
                return true;
            }
        }

        /**
         * Client-side implementation. Each method writes the token and any argument into a pooled
         * parcel, sends it with the matching code, and reads the reply.
         */
        static final class Proxy implements RemoteService {
            private IBinder remote;

            Proxy(IBinder binder) {
                this.remote = binder;
            }

            // Decodes a hex string whose bytes are XOR-chained with the given key.
            private static String decode(String str, int key) {
                try {
                    int length = str.length() / 2;
                    char[] charArray = str.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int index = 0; index < length; index++) {
                        int pos = index << 1;
                        bytes[index] = (byte) ((("0123456789abcdef".indexOf(charArray[pos]) << 4) | "0123456789abcdef".indexOf(charArray[pos + 1])) & 255);
                    }
                    // These constants, 70 and 110, differ from the outer class's 90 and 91, so the
                    // Proxy's encoded strings are not interchangeable with the stub's.
                    byte b = (byte) (70 ^ key);
                    bytes[0] = (byte) ((bytes[0] ^ 110) & 255);
                    for (int index = 1; index < length; index++) {
                        bytes[index] = (byte) ((bytes[index] ^ b) ^ bytes[index - 1]);
                    }
                    return new String(bytes, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // net.jallevan.service.api.RemoteService
            public final String getLabel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be written first because the stub's enforceInterface reads it
                    // before anything else.
                    data.writeInterfaceToken(decode("0d0a044552091a414c0715190c000a0b11101102190c004d610b2715190c000a0b2b211c171112010400", 64));
                    // If transact reports failure and a default implementation is set, the call is
                    // handed to that object. Otherwise readException rethrows any exception the
                    // service recorded before the result is read.
                    if (!this.remote.transact(2, data, reply, 0) && OnFinishListener.getDefaultImpl() != null) {
                        return OnFinishListener.getDefaultImpl().getLabel();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels go back to the pool in finally, even when a RemoteException or
                    // a rethrown service exception escapes.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // net.jallevan.service.api.RemoteService
            public final boolean isEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decode("0d4749081f44570c014a5854414d47465c5d5c4f54414d002c466a5854414d4746666c515a5c5f4c494d", 13));
                    boolean result = false;
                    // The condition is inverted compared with the other methods, but the behaviour
                    // matches: the reply is used unless transact fails and a default
                    // implementation exists.
                    if (this.remote.transact(3, data, reply, 0) || OnFinishListener.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    return OnFinishListener.getDefaultImpl().isEnabled();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // net.jallevan.service.api.RemoteService
            public final String getId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decode("0d333d7c6b302378753e2c20353933322829283b2035397458321e2c20353933321218252e282b383d39", 121));
                    if (!this.remote.transact(1, data, reply, 0) && OnFinishListener.getDefaultImpl() != null) {
                        return OnFinishListener.getDefaultImpl().getId();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // net.jallevan.service.api.RemoteService
            public final String getLabel(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decode("0d1618594e15065d501b0905101c16170d0c0d1e05101c517d173b0905101c1617373d000b0d0e1d181c", 92));
                    // The argument follows the token, matching the order in which the stub reads
                    // it for code 5.
                    data.writeString(value);
                    if (!this.remote.transact(5, data, reply, 0) && OnFinishListener.getDefaultImpl() != null) {
                        return OnFinishListener.getDefaultImpl().getLabel(value);
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // net.jallevan.service.api.RemoteService
            public final String getId(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decode("0d1b155443180b505d1604081d111b1a00010013081d115c701a3604081d111b1a3a300d060003101511", 81));
                    data.writeString(value);
                    // Code 4 selects the string overload of getId, and code 1 selects the
                    // no-argument form.
                    if (!this.remote.transact(4, data, reply, 0) && OnFinishListener.getDefaultImpl() != null) {
                        return OnFinishListener.getDefaultImpl().getId(value);
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
