/*
 * Runnable that, when run, posts the Runnable returned by ContextTypeProbe.probe for the
 * collector's context and argument 121 onto the collector's handler.
 */
package cn.zenbedex.android.deviceinfo;

final class DelayedInvokeTask implements Runnable {
    private DeviceInfoCollector collector;

    DelayedInvokeTask(DeviceInfoCollector deviceInfoCollector) {
        this.collector = deviceInfoCollector;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.collector.handler.post(ContextTypeProbe.probe(this.collector.context, 121));
    }
}
