/*
 * Defers DeviceInfoCollector.querySensorWindow behind a ThrowingSupplier. The sensor and window
 * managers it needs are held in final fields, set once through create. Each get() calls the
 * collector again with those two managers and returns its result.
 */
package cn.zenbedex.android.deviceinfo;

import android.hardware.SensorManager;
import android.view.WindowManager;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class SensorWindowProbe
        implements ThrowingSupplier {

    /**
     * The sensor manager.
     */
    private final SensorManager sensorManager;

    /**
     * The window manager.
     */
    private final WindowManager windowManager;

    /**
     * Creates a new SensorWindowProbe instance.
     *
     * @param sensorManager the sensor manager
     * @param windowManager the window manager
     */
    private SensorWindowProbe(final SensorManager sensorManager,
                              final WindowManager windowManager) {
        this.sensorManager = sensorManager;
        this.windowManager = windowManager;
    }

    /**
     * Sole factory, because the constructor is private. The managers are stored as passed, without
     * null checks.
     */
    static SensorWindowProbe create(
            final SensorManager sensorManager, final WindowManager windowManager) {
        return new SensorWindowProbe(sensorManager, windowManager);
    }

    /**
     * @inheritDoc
     */

    @Override
    public final Object get() {
        // Sensor manager first, then window manager, matching the collector's parameters.
        return DeviceInfoCollector
                .querySensorWindow(this.sensorManager, this.windowManager);
    }

}
