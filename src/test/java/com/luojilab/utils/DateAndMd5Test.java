package com.luojilab.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.luojilab.ddlibrary.utils.FileMd5Util;
import com.luojilab.utils.security.MD5Util;
import com.luojilab.utils.time.DateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateAndMd5Test {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sessionTimeIsFormattedFromSeconds() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // 1700000000 s = 2023-11-14 22:13:20 UTC = 2023-11-15 06:13:20 in UTC+8.
            assertEquals("2023年11月15日 06:13:20", DateUtil.getyyyyMMdd_hhmmss_cn(1700000000L));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void postTimeIsShownRelativeToNow() {
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", DateUtil.getSimpleNowTime(String.valueOf(now - 10)));
        assertEquals("5分钟前", DateUtil.getSimpleNowTime(String.valueOf(now - 5 * 60 - 5)));
        assertEquals("3小时前", DateUtil.getSimpleNowTime(String.valueOf(now - 3 * 3600 - 5)));
        String old = DateUtil.getSimpleNowTime("946728000"); // 2000-01-01 12:00 UTC
        assertTrue(old, old.startsWith("2000-01-0"));
    }

    @Test(expected = NumberFormatException.class)
    public void postTimeThatIsNotANumberThrows() {
        DateUtil.getSimpleNowTime("yesterday");
    }

    @Test
    public void md5OfTextAndFilesAgree() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.makeMD5("abc"));
        // UTF-8 bytes of non-ASCII text.
        assertEquals("db06c78d1e24cf708a14ce81c9b617ec", MD5Util.makeMD5("测试"));

        File file = tmp.newFile("a.txt");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getFileMD5String(file));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileMd5Util.getMD5(file));
        // Content-MD5 is the Base64 of the raw digest.
        assertEquals("kAFQmDzST7DWlj99KOF/cg==", MD5Util.getContentMd5(file));

        File missing = new File(tmp.getRoot(), "none");
        assertEquals("", MD5Util.getFileMD5String(missing));
        assertEquals(null, FileMd5Util.getMD5(missing));
    }

    @Test
    public void printSizeSwitchesUnits() {
        assertEquals("1023B", FileMd5Util.getPrintSize(1023));
        assertEquals("1.50KB", FileMd5Util.getPrintSize(1536));
        assertEquals("2.00MB", FileMd5Util.getPrintSize(2L * 1024 * 1024));
    }
}
