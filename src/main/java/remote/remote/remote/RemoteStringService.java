/*
 * Defines a five-method Binder string service with both sides of the call path. On the caller
 * side, Proxy turns each method into a Parcel transaction and reads the reply. On the receiving
 * side, Stub.onTransact unpacks the request, calls the abstract method and writes the result. Both
 * sides rebuild their interface descriptor at run time from a hex string and a seed through a
 * private decode helper. Proxy codes and Stub codes must match one to one.
 */
package remote.remote.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteStringService extends IInterface
{
/**
 * Subclasses supply the five interface methods. onTransact then routes each incoming transaction
 * code to one of them.
 */
public static abstract class Stub extends Binder implements RemoteStringService
{
static {
decode("3f0b054448080d111a010a4d4a161003121c1a5b602a10272102071b020b10", 21);
}

/**
 * Parses hex pairs into bytes, XORs the first byte with 0x5c, then chains each later byte with the
 * previous decoded byte and key (seed ^ 0x12). Example: "5d41" with seed 0x12 gives key 0; byte 0
 * becomes 0x5d ^ 0x5c = 0x01 and byte 1 becomes 0x01 ^ 0x41 ^ 0 = 0x40, '@'. An odd trailing hex
 * digit is ignored.
 */
private static String decode(final String hex , final int seed){
        try {
        final int len = hex.length() / 2;
        final char[] hexChars = hex.toCharArray();
        final byte[] bytes = new byte[len];
        for (int i =0 ; i < len ; i ++){
        final int i2 = i << 1;
        bytes [ i ] = ( byte )( "0123456789abcdef" . indexOf (hexChars [ i2 ]) << 4 | "0123456789abcdef" . indexOf (hexChars [ i2 + 1]) );
        }
        byte prev =(byte) (bytes [0] ^ 0x5c);
        bytes [0] = prev;
        final byte key =( byte )( seed ^ 0x12);
        for (int i =1 ; i < len ; i ++
        ) {
        // Uses the already decoded previous byte, not the raw one, so each output byte depends on
        // every byte before it.
        prev =( byte )( prev ^ bytes [ i ] ^ key );
        bytes [ i ] = prev ;
        }
        return new String( bytes, "UTF-8");
        } catch (final Exception e) {
        e.printStackTrace();
        return "";
        }
        }
 public static RemoteStringService getDefaultImpl() {
return null;
}

/**
 * A binder in the same process returns its local object directly. A remote binder is wrapped in a
 * Proxy that marshals every call.
 */
public static RemoteStringService asInterface(IBinder iBinder){
if(iBinder==null){
return null;
}
IInterface queryLocalInterface=iBinder.queryLocalInterface(decode("3f545a1b1757524e455e551215494f5c4d4345043f754f787e5d58445d544f",74));
if(queryLocalInterface!=null&&(queryLocalInterface instanceof RemoteStringService)){
return(RemoteStringService)queryLocalInterface;
}
return new Proxy(iBinder);
}

 @Override
 public boolean onTransact(int i,Parcel parcel,Parcel parcel2,int i2)throws RemoteException{
 String value="3f5a541519595c404b505b1c1b474152434d4b0a317b41767053564a535a41";
    // Rebuilt on every transaction. Callers' interface tokens must equal it, or enforceInterface
    // rejects the call.
    final String descriptor=decode(value,68);
// Codes map as: 1 isReady, 2 getName(String), 3 getString(), 4 getName(), 5 getString(String). Any
// other code except the interface query goes to Binder's default handling.
if (i != 1) {
if (i != 2) {
if (i != 3) {
if (i != 4) {
if (i != 5) {
// The standard Binder interface-descriptor query. It is answered with the descriptor only, and no
// exception header is written.
if (i == 1598968902) {
parcel2.writeString(descriptor);
return true;
}
return super.onTransact(i, parcel, parcel2, i2);
} else {
// The token check must come before reading any argument, because the token sits at the front of
// the parcel.
parcel.enforceInterface(descriptor);
String string = getString(parcel.readString());
parcel2.writeNoException();
parcel2.writeString(string);
return true;
}
} else {
parcel.enforceInterface(descriptor);
String name = getName();
parcel2.writeNoException();
parcel2.writeString(name);
return true;
}
} else {
parcel.enforceInterface(descriptor);
String string2 = getString();
parcel2.writeNoException();
parcel2.writeString(string2);
return true;
}
} else {
parcel.enforceInterface(descriptor);
String name2 = getName(parcel.readString());
parcel2.writeNoException();
parcel2.writeString(name2);
return true;
}
} else {
parcel.enforceInterface(descriptor);
boolean isReady = isReady();
parcel2.writeNoException();
// Parcel has no boolean writer here, so true travels as 1 and false as 0.
parcel2.writeInt(isReady ? 1 : 0);
return true;
}
}
/**
 * Holds the remote binder. Each method obtains a request and a reply parcel, writes the token and
 * arguments, then transacts with the matching code.
 */
static final class Proxy implements RemoteStringService
{
private IBinder mRemote;
/**
 * Same chaining scheme as Stub.decode, but with first-byte mask 0x42 and key seed ^ 0x31.
 */
private static String decode(final String hex , final int seed){
        try {
        final int len = hex.length() / 2;
        final char[] hexChars = hex.toCharArray();
        final byte[] bytes = new byte[len];
        for (int i =0 ; i < len ; i ++){
        final int i2 = i << 1;
        bytes [ i ] = ( byte )( "0123456789abcdef" . indexOf (hexChars [ i2 ]) << 4 | "0123456789abcdef" . indexOf (hexChars [ i2 + 1]) );
        }
        byte prev =(byte) (bytes [0] ^ 0x42);
        bytes [0] = prev;
        final byte key =( byte )( seed ^ 0x31);
        for (int i =1 ; i < len ; i ++
        ) {
        prev =( byte )( prev ^ bytes [ i ] ^ key );
        bytes [ i ] = prev ;
        }
        return new String( bytes, "UTF-8");
        } catch (final Exception e) {
        e.printStackTrace();
        return "";
        }
        }
Proxy(IBinder iBinder){
mRemote=iBinder;
}

@Override
public final IBinder asBinder(){
return mRemote;
}

@Override
public final String getString()throws RemoteException{
Parcel parcel2;
Parcel parcel3=Parcel.obtain();
parcel2=Parcel.obtain();
try{
        parcel3.writeInterfaceToken(decode("21616f2e2262677b706b6027207c7a69787670310a407a4d4b686d7168617a",92));
        // The fallback runs only when transact reports failure and a default implementation
        // exists. Otherwise the reply is read as usual.
        if(!mRemote.transact(3,parcel3,parcel2,0)&&Stub.getDefaultImpl()!=null){
        String string=Stub.getDefaultImpl().getString();
        return string;
        }
        // Rethrows an exception the remote side wrote into the reply, before the result is read.
        parcel2.readException();
        String readString=parcel2.readString();
        return readString;
        }finally{
        // Both parcels are recycled on every path, including early returns and exceptions.
        parcel2.recycle();
        parcel3.recycle();
        }
        }

@Override
public final String getString(String str)throws RemoteException{
Parcel parcel3=Parcel.obtain();
Parcel parcel2=Parcel.obtain();
try{
        parcel3.writeInterfaceToken(decode("217e70313d7d78646f747f383f63657667696f2e155f65525477726e777e65",67));
        parcel3.writeString(str);
        // Code 5 must stay paired with the Stub branch that reads one string and calls
        // getString(String).
        if(!mRemote.transact(5,parcel3,parcel2,0)&&Stub.getDefaultImpl()!=null){
        String string=Stub.getDefaultImpl().getString(str);
        return string;
        }
        parcel2.readException();
        String readString=parcel2.readString();
        return readString;
        }finally{
        parcel2.recycle();
        parcel3.recycle();
        }
        }

@Override
public final String getName()throws RemoteException{
Parcel parcel2;
Parcel parcel3=Parcel.obtain();
parcel2=Parcel.obtain();
try{
        parcel3.writeInterfaceToken(decode("213638797535302c273c3770772b2d3e2f2127665d172d1a1c3f3a263f362d",11));
        if(!mRemote.transact(4,parcel3,parcel2,0)&&Stub.getDefaultImpl()!=null){
        String string=Stub.getDefaultImpl().getName();
        return string;
        }
        parcel2.readException();
        String readString=parcel2.readString();
        return readString;
        }finally{
        parcel2.recycle();
        parcel3.recycle();
        }
        }

@Override
public final String getName(String str)throws RemoteException{
Parcel parcel3=Parcel.obtain();
Parcel parcel2=Parcel.obtain();
try{
        parcel3.writeInterfaceToken(decode("21202e6f6323263a312a2166613d3b28393731704b013b0c0a292c3029203b",29));
        parcel3.writeString(str);
        if(!mRemote.transact(2,parcel3,parcel2,0)&&Stub.getDefaultImpl()!=null){
        String string=Stub.getDefaultImpl().getName(str);
        return string;
        }
        parcel2.readException();
        String readString=parcel2.readString();
        return readString;
        }finally{
        parcel2.recycle();
        parcel3.recycle();
        }
        }

@Override
public final boolean isReady()throws RemoteException{
         Parcel parcel3=Parcel.obtain();
        Parcel parcel2=Parcel.obtain();
        try{
        boolean z=true;
        parcel3.writeInterfaceToken(decode("21737d3c3070756962797235326e687b6a6462231852685f597a7f637a7368",78));
        if(!mRemote.transact(1,parcel3,parcel2,0)&&Stub.getDefaultImpl()!=null){
        boolean isReady=Stub.getDefaultImpl().isReady();
        return isReady;
        }
        parcel2.readException();
        // Any nonzero int decodes as true, matching the 1 or 0 that Stub writes.
        if(parcel2.readInt()==0){
        z=false;
        }
        return z;
        }finally{
        parcel2.recycle();
        parcel3.recycle();
        }
        }

}
}
/**
 * Each method's transaction code is fixed by Proxy and Stub. Reordering or adding methods means
 * updating both.
 */
String getName()throws RemoteException;
String getName(String str)throws RemoteException;
String getString()throws RemoteException;
String getString(String str)throws RemoteException;
boolean isReady()throws RemoteException;
}
