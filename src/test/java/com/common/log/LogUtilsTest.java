package com.common.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.log4j.LogManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        LogManager.shutdown();
    }

    private void init(File dir, int keepDays) {
        // The same chain as ProjectApplication.onCreate.
        LogUtils.getInstance(RuntimeEnvironment.getApplication())
                .setUseLogCatAppender(true)
                .setLogCatPattern("%m%n")
                .setFileName(new File(dir, "log_").getAbsolutePath())
                .setUseDailyFileAppender(true)
                .setKeepDays(keepDays)
                .setDatePatternType(DatePatternType.TOP_OF_DAY)
                .setFilePattern("%d{yyy-MM-dd HH:mm:ss} %p %t %l %m%n")
                .init();
    }

    @Test
    public void eventsGoToTodaysFile() throws Exception {
        File dir = new File(tmp.getRoot(), "appLog");
        init(dir, 7);
        LogManager.getLogger(LogUtilsTest.class).info("page opened");

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        File file = new File(dir, "log_" + today + ".log");
        assertTrue(file.exists());
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("INFO") && text.contains("page opened"));
    }

    @Test
    public void filesOlderThanKeepDaysAreDeleted() throws Exception {
        File dir = tmp.newFolder("appLog");
        long day = 24L * 60 * 60 * 1000;
        File old = new File(dir, "log_2000-01-01.log");
        File recent = new File(dir, "log_2000-01-02.log");
        File other = new File(dir, "other.txt");
        for (File f : new File[]{old, recent, other}) {
            assertTrue(f.createNewFile());
            f.setLastModified(System.currentTimeMillis() - 10 * day);
        }
        recent.setLastModified(System.currentTimeMillis() - 2 * day);

        init(dir, 7);

        assertFalse(old.exists());
        assertTrue(recent.exists());
        assertTrue(other.exists());
    }
}
