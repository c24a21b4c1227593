package com.luojilab.common.utils.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.luojilab.common.event.course.CoursePlayNotificationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VodUtilsTest {
    public static class Stops {
        CoursePlayNotificationEvent last;

        @Subscribe
        public void on(CoursePlayNotificationEvent event) {
            last = event;
        }
    }

    private final Stops stops = new Stops();

    @After
    public void tearDown() {
        VodUtils.getInstance().stopCountdown();
        VodUtils.getInstance().setICountdownListener(null);
        EventBus.getDefault().unregister(stops);
    }

    @Test
    public void fifteenMinuteTimerTicksDownThenStopsPlayback() {
        EventBus.getDefault().register(stops);
        int[] lastTick = {-1};
        VodUtils.getInstance().setICountdownListener((sec, type) -> lastTick[0] = sec);

        VodUtils.getInstance().startCountdown(VodUtils.COUNTDOWN_15_MINUTES, null);
        assertEquals(900, VodUtils.getInstance().getCountdownSec());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(840, VodUtils.getInstance().getCountdownSec());
        assertEquals(840, lastTick[0]);
        assertNull(stops.last);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(840));
        assertEquals(0, VodUtils.getInstance().getCountdownSec());
        assertEquals(0, VodUtils.getInstance().getCountdownType());
        assertNotNull(stops.last);
        assertFalse(stops.last.isPlay());
    }

    @Test
    public void currentEpisodeTimerWaitsForTheEndOfTheLesson() {
        VodUtils.getInstance().startCountdown(VodUtils.COUNTDOWN_CURRENT_EPISODE, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        // PlayCompleteLayer stops at the end of the lesson when it sees -100.
        assertEquals(-100, VodUtils.getInstance().getCountdownSec());
        assertEquals(-100, VodUtils.getInstance().getCountdownType());
    }

    @Test
    public void speedsOutsideTheTableCountAsOneTimes() {
        VodUtils utils = VodUtils.getInstance();
        assertEquals(4, utils.getSpeedType(1.5f));
        assertEquals(1.5f, utils.getSpeed(utils.getSpeedType(1.5f)), 0f);
        assertEquals(VodUtils.DEFAULT_SPEED_INDEX, utils.getSpeedType(-1f));
        assertEquals(1.0f, utils.getSpeed(VodUtils.DEFAULT_SPEED_INDEX), 0f);
    }
}
