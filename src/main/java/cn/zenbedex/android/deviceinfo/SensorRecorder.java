package cn.zenbedex.android.deviceinfo;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps at most five throttled readings per sensor type. The lists and timestamps are static, so
 * every instance shares them.
 */
public final class SensorRecorder implements SensorEventListener {
    /**
     * CopyOnWriteArrayList lets other threads read these lists while sensor callbacks append.
     */
    private static final List accelerometerValues = new CopyOnWriteArrayList();
    private static final List gravityValues = new CopyOnWriteArrayList();
    private static final List magneticValues = new CopyOnWriteArrayList();
    private static final List lightValues = new CopyOnWriteArrayList();
    private static final List gyroscopeValues = new CopyOnWriteArrayList();
    private static final List orientationValues = new CopyOnWriteArrayList();

    /**
     * US symbols keep the decimal separator the same whatever the device locale is.
     */
    private final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
    private final DecimalFormat format = new DecimalFormat(unscramble("55343939272727", 0x65), symbols);

    /**
     * A start of 0 means the first event of each type always passes its interval check.
     */
    private static long lastMagneticTime = 0L;
    private static long lastLightTime = 0L;
    private static long lastOrientationTime = 0L;
    private static long lastGravityTime = 0L;
    private static long lastAccelerometerTime = 0L;
    private static long lastGyroscopeTime = 0L;

    public SensorRecorder() {

    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do nothing.
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Events with fewer than three values are dropped, except light events, which read only
        // values[0].
        if (event.values.length < 3 && event.sensor.getType() != Sensor.TYPE_LIGHT) {
            return;
        }
        // Any failure is swallowed so one bad sample never throws out of the sensor callback.
        try {
            long now = System.currentTimeMillis();
            // Each sensor type is sampled at its own minimum interval and keeps at most 5 readings
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // A sample is accepted only after more than 40 ms: last at 1000 means 1040 is
                    // skipped and 1041 is kept.
                    if ((now - lastAccelerometerTime) > 40L) {
                        float ddX = event.values[0];
                        float ddY = event.values[1];
                        float ddZ = event.values[2];
                        final String json = unscramble("5e", 0x5c) + format.format(ddX) + unscramble("5a", 0x21) + format.format(ddY) + unscramble("5a", 0x25) + format.format(ddZ) + unscramble("5f", 0x21);
                        // Once five are held, new samples are discarded but the timestamp still
                        // advances.
                        if (accelerometerValues.size() < 5) {
                            accelerometerValues.add(json);
                        }
                        // The clock is re-read instead of reusing now, so the stored time is when
                        // the sample was taken.
                        lastAccelerometerTime = System.currentTimeMillis();
                    }
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    // Magnetic, gyroscope, light and gravity use 80 ms; orientation uses 50 ms.
                    if ((now - lastMagneticTime) > 80L) {
                        float ddmX = event.values[0];
                        float ddmY = event.values[1];
                        float ddmZ = event.values[2];
                        final String json = unscramble("5e", 0x07) + format.format(ddmX) + unscramble("5a", 0x23) + format.format(ddmY) + unscramble("5a", 0x1e) + format.format(ddmZ) + unscramble("5f", 0x69);
                        if (magneticValues.size() < 5) {
                            magneticValues.add(json);
                        }
                        lastMagneticTime = System.currentTimeMillis();
                    }
                    break;

                case Sensor.TYPE_ORIENTATION:
                    if ((now - lastOrientationTime) > 50L) {
                        double oX = event.values[0];
                        double oY = event.values[1];
                        double oZ = event.values[2];
                        final String json = unscramble("5e", 0x33) + format.format(oX) + unscramble("5a", 0x74) + format.format(oY) + unscramble("5a", 0x78) + format.format(oZ) + unscramble("5f", 0x04);
                        if (orientationValues.size() < 5) {
                            orientationValues.add(json);
                        }
                        lastOrientationTime = System.currentTimeMillis();
                    }
                    break;

                case Sensor.TYPE_GYROSCOPE:
                    if ((now - lastGyroscopeTime) > 80L) {
                        double gX = event.values[0];
                        double gY = event.values[1];
                        double gZ = event.values[2];
                        final String json = unscramble("5e", 0x14) + format.format(gX) + unscramble("5a", 0x1c) + format.format(gY) + unscramble("5a", 0x09) + format.format(gZ) + unscramble("5f", 0x08);
                        if (gyroscopeValues.size() < 5) {
                            gyroscopeValues.add(json);
                        }
                        lastGyroscopeTime = System.currentTimeMillis();
                    }
                    break;

                case Sensor.TYPE_LIGHT:
                    if ((now - lastLightTime) > 80L) {
                        // Lux is truncated toward zero, e.g. 123.9 becomes "123". It is stored as
                        // a bare integer string.
                        int lX = (int) event.values[0];
                        if (lightValues.size() < 5) {
                            lightValues.add(String.valueOf(lX));
                        }
                        lastLightTime = System.currentTimeMillis();
                    }
                    break;
                case Sensor.TYPE_GRAVITY:
                    if ((now - lastGravityTime) > 80L) {
                        double glX = event.values[0];
                        double glY = event.values[1];
                        double glZ = event.values[2];
                        final String json = unscramble("5e", 0x16) + format.format(glX) + unscramble("5a", 0x7d) + format.format(glY) + unscramble("5a", 0x23) + format.format(glZ) + unscramble("5f", 0x7b);
                        if (gravityValues.size() < 5) {
                            gravityValues.add(json);
                        }
                        lastGravityTime = System.currentTimeMillis();
                    }
                    break;
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Parses lowercase hex, then undoes a chained XOR. Empty input makes bytes[0] throw, which is
     * caught, so it returns "". An odd trailing hex digit is ignored.
     */
    private static String unscramble(final String source, final int magic) {
        try {
            final int len = source.length() / 2;
            final byte[] bytes = new byte[len];
            final char[] sourceArray = source.toCharArray();
            for (int i = 0; i < len; i++) {
                // A character outside lowercase hex gives indexOf -1, which silently corrupts the
                // byte.
                byte high = (byte) ("0123456789abcdef".indexOf(sourceArray[i << 1]) << 4);
                byte low = (byte) ("0123456789abcdef".indexOf(sourceArray[(i << 1) + 1]) | 0x0);
                bytes[i] = (byte) (high | low);
            }
            // Only the low 8 bits of magic survive the cast.
            final byte m = (byte) (magic ^ 0x42);
            byte last = bytes[0];
            last = bytes[0] = (byte) (last ^ 0x76);
            for (int i = 1; i < len; i++) {
                byte origin = bytes[i];
                // Each byte depends on the previous decoded byte, so decoding must run in order
                // from index 0.
                last = (byte) (last ^ origin ^ m);
                bytes[i] = last;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
