/*
 * Defines a remote status interface carried over Android Binder. A caller turns an IBinder into an
 * IStatusService through Stub.asInterface, which returns the local object when the binder lives in
 * the same process and otherwise a Proxy. Each Proxy method writes an interface token into a
 * Parcel, sends it with a fixed transaction code and reads the reply. On the receiving side,
 * Stub.onTransact checks that token, dispatches on the same code to the concrete implementation
 * and writes the result back. Codes and descriptor strings on both sides must stay matched for
 * calls to succeed.
 */
package remote.status.service;

public interface IStatusService extends android.os.IInterface {
    
    String getName() throws android.os.RemoteException;

    String getVersion() throws android.os.RemoteException;

    boolean isEnabled() throws android.os.RemoteException;

    void reset() throws android.os.RemoteException;

    String getStatus() throws android.os.RemoteException;

    boolean isRunning() throws android.os.RemoteException;

    /**
     * Extended by the serving implementation, which supplies the six interface methods; the Binder
     * framework hands each incoming transaction to onTransact.
     */
    static public abstract class Stub extends android.os.Binder implements IStatusService {

        static {
            decode("26444a0b045f53080a4d43042b765a6065656f52595f5c4f4a4e",112);
        }

        // Decodes a hex string whose bytes are chained with XOR against the previous result and a key.
        private static String decode(String e,int offset) {
            String decoded = "";
            try {
                // Two hex digits make one byte, so an odd trailing character is dropped. Digits
                // must be lowercase, since seq.indexOf gives -1 for anything outside the sequence.
                int len = (e.length() / 2);
                char[] c = e.toCharArray();
                byte[] a = new byte[len];
                String seq = "0123456789abcdef";
                for(int i = 0; i < len; i++) {
                    // For the pair "4f", 4 shifted left by four gives 0x40, and ORing in 15 gives
                    // 0x4f.
                    a[i] = (byte)(
                            (seq.indexOf(c[i << 1]) << 4)
                                    | seq.indexOf(c[(i << 1) + 1]));
                }

                // With an offset of 0 the key would be 0x38. The first byte is XORed only with
                // 0x45, while each later byte is XORed with the already decoded previous byte and
                // the key, so one wrong input byte also changes every byte after it.
                byte key = (byte)(offset ^ 0x38);
                byte o = (byte)(a[0] ^ 0x45);
                a[0] = o;
                for(int i = 1; i < len; i++){
                    o = (byte)(o ^ a[i] ^ key);
                    a[i] = o;
                }

                decoded = new String(a, "UTF-8");
            } catch (Exception ex) {
                // An empty input leaves the array empty, so reading a[0] throws. The catch prints
                // the trace, and the method returns the empty string it started with.
                ex.printStackTrace();
            }
            return decoded;
        }

        public Stub() {
        }

        /**
         * Returns null, so the fallback checks in each Proxy method find no default
         * implementation.
         */
        public static IStatusService getDefaultImpl() {
            return null;
        }

        /**
         * A null binder gives null. When the binder is local, queryLocalInterface finds the object
         * registered under the descriptor, and calls skip parceling; otherwise a Proxy forwards
         * every call through transact.
         */
        public static IStatusService asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            
            android.os.IInterface iInterface = binder.queryLocalInterface(decode("26161859560d015a581f11567924083237373d000b0d0e1d181c",34));
            if ((iInterface != null) && (iInterface instanceof IStatusService)) {
                return (IStatusService) iInterface;
            }

            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel dataIn, android.os.Parcel reply, int f) throws android.os.RemoteException {
            // The descriptor is decoded on every transaction. It must equal the token each Proxy
            // writes, because enforceInterface checks the incoming token against it.
            String desc = decode("2658561718434f1416515f18376a467c7979734e454340535652",108);

            switch (code) {
                // Answers the framework's interface query with the descriptor alone, without
                // checking a token first.
                case INTERFACE_TRANSACTION:
                    reply.writeString(desc);
                    return true;

                // Codes 1 to 6 must match those the Proxy passes to transact. Booleans travel as
                // int 1 or 0, and writeNoException comes before each result so the caller's
                // readException finds a clean header.
                case 1://"isRunning"
                    dataIn.enforceInterface(desc);
                    boolean result0 = this.isRunning();
                    reply.writeNoException();
                    reply.writeInt(result0 ? 1 : 0);
                    return true;

                case 2://"isEnabled"
                    dataIn.enforceInterface(desc);
                    boolean result1 = this.isEnabled();
                    reply.writeNoException();
                    reply.writeInt(result1 ? 1 : 0);
                    return true;

                case 3://"getStatus"
                    dataIn.enforceInterface(desc);
                    String result2 = this.getStatus();
                    reply.writeNoException();
                    reply.writeString(result2);
                    return true;

                case 4://"getVersion"
                    dataIn.enforceInterface(desc);
                    String result3 = this.getVersion();
                    reply.writeNoException();
                    reply.writeString(result3);
                    return true;

                case 5://"getName"
                    dataIn.enforceInterface(desc);
                    String result4 = this.getName();
                    reply.writeNoException();
                    reply.writeString(result4);
                    return true;

                // reset writes only the exception header and no value after it.
                case 6://"reset"
                    dataIn.enforceInterface(desc);
                    this.reset();
                    reply.writeNoException();
                    return true;


            }
            // Any other code goes to Binder.onTransact, which handles the framework's built-in
            // codes.
            return super.onTransact(code, dataIn, reply, f);
        }

        /**
         * Client-side wrapper around a remote binder. Each method obtains one Parcel for the
         * request and one for the reply, and recycles both in finally, so they return to the pool
         * even when readException throws.
         */
        static final class Proxy implements IStatusService {

            // Decodes a hex string whose bytes are chained with XOR against the previous result and a key.
            private static String decode(String e,int offset) {
                String decoded = "";
                try {
                    int len = (e.length() / 2);
                    char[] c = e.toCharArray();
                    byte[] a = new byte[len];
                    String seq = "0123456789abcdef";
                    for(int i = 0; i < len; i++) {
                        a[i] = (byte)(
                                (seq.indexOf(c[i << 1]) << 4)
                                        | seq.indexOf(c[(i << 1) + 1]));
                    }

                    // Same scheme as Stub.decode but with the constants 0x11 and 0x20, so an
                    // encoded string decodes correctly only with the decoder it was produced for.
                    byte key = (byte)(offset ^ 0x11);
                    byte o = (byte)(a[0] ^ 0x20);
                    a[0] = o;
                    for(int i = 1; i < len; i++){
                        o = (byte)(o ^ a[i] ^ key);
                        a[i] = o;
                    }

                    decoded = new String(a, "UTF-8");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return decoded;
            }

            /**
             * Binder of the serving side, set once in the constructor and returned by asBinder.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final String getName() throws android.os.RemoteException {
                android.os.Parcel dataIn = android.os.Parcel.obtain();
                android.os.Parcel dataOut = android.os.Parcel.obtain();
                try {
                    
                    // The token written first is what Stub.onTransact checks with
                    // enforceInterface.
                    dataIn.writeInterfaceToken(decode("43636d2c2378742f2d6a64230c517d47424248757e787b686d69",126));
                    // Code 5 selects getName on the serving side. Flag 0 makes this a two-way call
                    // that waits for the reply. If transact returns false and a default
                    // implementation exists, the call goes to that implementation instead.
                    boolean status = mRemote.transact(5, dataIn, dataOut, 0);
                    if (!status) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getName();
                        }
                    }
                    // readException rethrows any exception the serving side recorded in the reply,
                    // before the string is read.
                    dataOut.readException();
                    String result = dataOut.readString();
                    return result;
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public final String getVersion() throws android.os.RemoteException {
                android.os.Parcel dataIn = android.os.Parcel.obtain();
                android.os.Parcel dataOut = android.os.Parcel.obtain();
                try {

                    dataIn.writeInterfaceToken(decode("432d23626d363a6163242a6d421f33090c0c063b303635262327",48));
                    // Code 4 selects getVersion on the serving side.
                    boolean status = mRemote.transact(4, dataIn, dataOut, 0);
                    if (!status) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getVersion();
                        }
                    }
                    dataOut.readException();
                    String result = dataOut.readString();
                    return result;
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public final boolean isEnabled() throws android.os.RemoteException {
                android.os.Parcel dataIn = android.os.Parcel.obtain();
                android.os.Parcel dataOut = android.os.Parcel.obtain();
                try {

                    dataIn.writeInterfaceToken(decode("431b15545b000c5755121c5b7429053f3a3a300d060003101511",6));
                    // Code 2 selects isEnabled on the serving side.
                    boolean status = mRemote.transact(2, dataIn, dataOut, 0);
                    if (!status) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().isEnabled();
                        }
                    }
                    dataOut.readException();
                    // Any nonzero int reads as true, matching the 1 or 0 the Stub writes.
                    boolean result = 0 != dataOut.readInt();
                    return result;
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public final void reset() throws android.os.RemoteException {
                android.os.Parcel dataIn = android.os.Parcel.obtain();
                android.os.Parcel dataOut = android.os.Parcel.obtain();
                try {

                    dataIn.writeInterfaceToken(decode("43565819164d411a185f51163964487277777d404b4d4e5d585c",75));
                    // Code 6 selects reset. There is no return value, so only the exception header
                    // is read from the reply.
                    boolean status = mRemote.transact(6, dataIn, dataOut, 0);
                    if (!status) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().reset();
                            return;
                        }
                    }
                    dataOut.readException();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public final String getStatus() throws android.os.RemoteException {
                android.os.Parcel dataIn = android.os.Parcel.obtain();
                android.os.Parcel dataOut = android.os.Parcel.obtain();
                try {

                    dataIn.writeInterfaceToken(decode("4348460708535f0406414f08277a566c6969635e555350434642",85));
                    // Code 3 selects getStatus on the serving side.
                    boolean status = mRemote.transact(3, dataIn, dataOut, 0);
                    if (!status) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getStatus();
                        }
                    }
                    dataOut.readException();
                    String result = dataOut.readString();
                    return result;
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public final boolean isRunning() throws android.os.RemoteException {
                android.os.Parcel dataIn = android.os.Parcel.obtain();
                android.os.Parcel dataOut = android.os.Parcel.obtain();
                try {

                    dataIn.writeInterfaceToken(decode("43010f4e411a164d4f0806416e331f2520202a171c1a190a0f0b",28));
                    // Code 1 selects isRunning on the serving side.
                    boolean status = mRemote.transact(1, dataIn, dataOut, 0);
                    if (!status) {
                        if (Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().isRunning();
                        }
                    }
                    dataOut.readException();
                    // A nonzero int reads as true, as in isEnabled.
                    boolean result = 0 != dataOut.readInt();
                    return result;
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }
        }
    }

}
