package com.luojilab.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.luojilab.bschool.data.MeConstants;
import com.luojilab.bschool.live.utils.LiveUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MMKVUtilTest {

    @Before
    public void setUp() {
        // As BaseApplication.onCreate does.
        MMKV.initialize(RuntimeEnvironment.getApplication(), null);
        MMKVUtil.getInstance();
    }

    @Test
    public void liveStateAndFlagsRoundTrip() {
        LiveUtils live = LiveUtils.getInstance();
        live.setLiveToken("tok-1");
        live.setLiveIdStr("room-9");
        assertEquals("tok-1", live.getLiveToken());
        assertEquals("room-9", live.getLiveIdStr());
        assertEquals("", live.getShareTitle());
        // A null token is stored as the text "null".
        live.setLiveToken(null);
        assertEquals("null", live.getLiveToken());

        assertTrue(MeConstants.getAppVersionKey("v2.1.0", true));
        MeConstants.setAppVersionKey("v2.1.0", false);
        assertFalse(MeConstants.getAppVersionKey("v2.1.0", true));
    }

    @Test
    public void numbersRoundTripAndMissingKeysReadAsZero() {
        MMKVUtil.put("key_score_ts", 1700000000123L);
        MMKVUtil.put("last_push_type", 3);
        assertEquals(1700000000123L, MMKVUtil.getLong("key_score_ts"));
        assertEquals(3, MMKVUtil.getInt("last_push_type"));
        assertEquals(0L, MMKVUtil.getLong("missing"));
        assertEquals(0, MMKVUtil.getInt("missing"));
        assertEquals("86", MMKVUtil.getString("missing", "86"));
    }

    @Test
    public void clearAllEmptiesOnlyTheDefaultStore() {
        MMKVUtil.put("USER_MOBILE_KEY", "13800000000");
        MMKV.mmkvWithID("USER").encode("initial_installation", false);
        assertEquals("13800000000", MMKVUtil.getString("USER_MOBILE_KEY"));

        MMKVUtil.clearAll();
        assertEquals("", MMKVUtil.getString("USER_MOBILE_KEY"));
        assertFalse(MMKV.mmkvWithID("USER").decodeBool("initial_installation", true));
    }
}
