package com.luojilab.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {

    @Test
    public void secondTapWithinHalfASecondIsDropped() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertFalse(SystemUtils.isFastClick());

        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        assertTrue(SystemUtils.isFastClick());

        // The dropped tap does not restart the interval.
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        assertFalse(SystemUtils.isFastClick());
    }
}
