/*
 * Produces a value on demand; get may throw any Throwable.
 */
package cn.zenbedex.android.internal.loader.callback;

public interface ThrowingSupplier {
    Object get() throws Throwable;
}
