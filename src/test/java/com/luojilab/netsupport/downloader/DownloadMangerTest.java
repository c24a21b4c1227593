package com.luojilab.netsupport.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.luojilab.netsupport.downloader.impl.nohttp.downloadlistener.DownloadListener;
import com.luojilab.netsupport.downloader.impl.nohttp.downloadlistener.DownloadListenerListHelper;
import com.luojilab.netsupport.netcore.LocalHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.MonitorInfo;
import java.lang.management.ThreadInfo;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class DownloadMangerTest {
    private LocalHttpServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new LocalHttpServer();
        Application app = RuntimeEnvironment.getApplication();
        DownloadManger.init(app, DownloadManger.DownloadConfig.create(app)
                .setLocalTmpDir(app.getCacheDir()).setWorkderCount(2)
                .setRequestTimeOut(10, TimeUnit.SECONDS), new OkHttpClient());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void downloadResumesFromThePartialFile() throws Exception {
        byte[] content = new byte[20000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        mServer.serveFile("/files/a.pdf", content);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pdf");
        dir.mkdirs();
        File target = new File(dir, "a.pdf");
        // Half of the file was fetched before.
        FileOutputStream partial = new FileOutputStream(new File(dir, "a.pdf.nohttp"));
        partial.write(content, 0, 8000);
        partial.close();

        final List<String> steps = new ArrayList<>();
        final File[] finished = new File[1];
        DownloadManger.getInstance().startDownload(mServer.url() + "files/a.pdf", target.getAbsolutePath(), new DownloadListener() {
            @Override
            public void onDownloadStart(long taskId) {
                steps.add("start");
            }

            @Override
            public void onDownloading(long taskId, int progress, long fileCount, long totalFileLength) {
            }

            @Override
            public void onDownloadFinish(long taskId, File file) {
                steps.add("finish");
                finished[0] = file;
            }

            @Override
            public void onDownloadStopped(long taskId) {
                steps.add("stopped");
            }

            @Override
            public void onDownloadError(long taskId, Exception exception) {
                steps.add("error " + exception);
            }
        });

        long end = System.currentTimeMillis() + 10_000;
        while (finished[0] == null && System.currentTimeMillis() < end && !steps.toString().contains("error")) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("[start, finish]", steps.toString());
        assertNotNull(finished[0]);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        assertEquals("bytes=8000-", mServer.requests.get(0).range);
    }

    /**
     * A finished download lets go of its listeners before it takes the manager, which takes the
     * two the other way round (addDownloadListener from another thread), so neither waits on the
     * other for ever.
     */
    @Test
    public void finishLetsGoOfItsListenersBeforeItTakesTheManager() throws Exception {
        mServer.serveFile("/files/b.pdf", new byte[3000]);
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "b.pdf");
        final Thread main = Thread.currentThread();
        final List<String> heldWhileWaiting = new ArrayList<>();
        final boolean[] finished = new boolean[1];
        DownloadManger.getInstance().startDownload(mServer.url() + "files/b.pdf", target.getAbsolutePath(), new DownloadListener() {
            @Override
            public void onDownloadStart(long taskId) {
            }

            @Override
            public void onDownloading(long taskId, int progress, long fileCount, long totalFileLength) {
            }

            @Override
            public void onDownloadFinish(long taskId, File file) {
                // another thread holds the manager, as its own calls do on their way to the listeners
                CountDownLatch managerHeld = new CountDownLatch(1);
                new Thread(() -> {
                    synchronized (DownloadManger.getInstance()) {
                        managerHeld.countDown();
                        long end = System.currentTimeMillis() + 5_000;
                        while (main.getState() != Thread.State.BLOCKED && System.currentTimeMillis() < end) {
                            Thread.yield();
                        }
                        ThreadInfo waiting = ManagementFactory.getThreadMXBean().getThreadInfo(new long[]{main.getId()}, true, false)[0];
                        for (MonitorInfo monitor : waiting.getLockedMonitors()) {
                            heldWhileWaiting.add(monitor.getClassName());
                        }
                    }
                }).start();
                try {
                    managerHeld.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                finished[0] = true;
            }

            @Override
            public void onDownloadStopped(long taskId) {
            }

            @Override
            public void onDownloadError(long taskId, Exception exception) {
            }
        });

        long end = System.currentTimeMillis() + 10_000;
        while (!finished[0] && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(finished[0]);
        assertFalse(heldWhileWaiting.toString(), heldWhileWaiting.contains(DownloadListenerListHelper.class.getName()));
    }
}
