/*
 * Supplies the device's default Bluetooth adapter through the InvokeHandler interface; the
 * platform returns null when the device has no Bluetooth.
 */
package cn.zenbedex.android.deviceinfo;

import android.bluetooth.BluetoothAdapter;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class BluetoothAdapterHandler implements InvokeHandler {
    BluetoothAdapterHandler() {
    }

    @Override // cn.zenbedex.android.shell.inter.InvokeHandler
    public final Object invoke() {
        return BluetoothAdapter.getDefaultAdapter();
    }
}
