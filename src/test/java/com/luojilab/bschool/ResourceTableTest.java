package com.luojilab.bschool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {
    @Test
    public void resourceTableKeepsTheHandWrittenIds() {
        assertEquals("BSchool", RuntimeEnvironment.getApplication().getString(com.luojilab.web.R.string.app_name));
        assertEquals(com.luojilab.web.R.layout.web_activity_main, R.layout.web_activity_main);
        assertEquals(com.luojilab.web.R.id.webview, R.id.webview);
        assertEquals(com.luojilab.web.R.id.flVideoContainer, R.id.flVideoContainer);
    }
}
