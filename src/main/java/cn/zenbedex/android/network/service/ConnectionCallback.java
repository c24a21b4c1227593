/*
 * Notified once a provider's connection attempt has finished or failed.
 */
package cn.zenbedex.android.network.service;

public interface ConnectionCallback {
    void onConnected(ShellProvider shellProvider);
}
