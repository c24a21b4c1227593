package com.luojilab.netsupport.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.luojilab.netsupport.downloader.impl.nohttp.downloadlistener.DownloadListener;
import com.luojilab.netsupport.netcore.LocalHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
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
}
