package com.luojilab.bschool.ui.pdf;

import static com.luojilab.bschool.change.LoginModelsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.luojilab.bschool.R;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.netsupport.downloader.DownloadManger;
import com.luojilab.utils.security.MD5Util;
import com.wdeo3601.pdfview.PDFView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import server.Backend;

/** The PDF viewer on a document the backend stand-in serves. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPdfProcessor.class)
public class PdfViewTest {

    private static final String PDF = "%PDF-1.4\n"
            + "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 300 600] >> endobj\n"
            + "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 300 600] >> endobj\n"
            + "5 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 600 300] >> endobj\n"
            + "trailer << /Root 1 0 R >>\n%%EOF\n";

    private Application app;
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Path root = Files.createTempDirectory("pdf-backend");
        Files.createDirectories(root.resolve("files/doc"));
        Files.write(root.resolve("files/doc/guide.pdf"), PDF.getBytes(StandardCharsets.ISO_8859_1));
        baseUrl = Backend.start(0, root);
        SYB_Config.initPaths(app);
        DownloadManger.init(app, DownloadManger.DownloadConfig.create(app).setLocalTmpDir(app.getCacheDir())
                .setWorkderCount(2).setRequestTimeOut(10, TimeUnit.SECONDS), new OkHttpClient());
        ShadowPdfProcessor.RENDERED.clear();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void pagesOfAPdfFromAUrlRenderAndTheCachedCopyEnablesSharing() throws Exception {
        String url = baseUrl + "files/doc/guide.pdf";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PDFViewActivity.goToPDFViewActivity(from, url, "使用指南");
        Intent intent = shadowOf(from).getNextStartedActivity();
        PDFViewActivity activity = Robolectric.buildActivity(PDFViewActivity.class, intent).setup().get();

        assertEquals("使用指南", ((TextView) activity.findViewById(R.id.actv_pdf_bar_title)).getText().toString());
        PDFView pdfView = activity.findViewById(R.id.pdf_view);
        waitFor(() -> pdfView.getAdapter() != null && !ShadowPdfProcessor.RENDERED.isEmpty());
        assertEquals(3, pdfView.getAdapter().getCount());
        // The first page and the pages within the offscreen limit are drawn.
        assertTrue(ShadowPdfProcessor.RENDERED.contains(0));
        assertTrue(ShadowPdfProcessor.RENDERED.contains(2));

        // Sharing waits for the copy in the cache.
        View share = activity.findViewById(R.id.btn_pdf_bar_share);
        File copy = new File(SYB_Config.CACHE_OTHERS + MD5Util.makeMD5(url) + ".pdf");
        waitFor(() -> share.getVisibility() == View.VISIBLE);
        assertEquals(PDF, new String(Files.readAllBytes(copy.toPath()), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void linkThatIsNoPdfIsShownButNotOfferedForSharing() throws Exception {
        Files.write(new File(app.getCacheDir(), "local.pdf").toPath(), PDF.getBytes(StandardCharsets.ISO_8859_1));
        Intent intent = new Intent(app, PDFViewActivity.class)
                .putExtra("pdfUrl", new File(app.getCacheDir(), "local.pdf").getAbsolutePath())
                .putExtra("navTitle", "本地");
        PDFViewActivity activity = Robolectric.buildActivity(PDFViewActivity.class, intent).setup().get();
        PDFView pdfView = activity.findViewById(R.id.pdf_view);
        waitFor(() -> pdfView.getAdapter() != null);
        assertEquals(3, pdfView.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_pdf_bar_share).getVisibility());
    }
}
