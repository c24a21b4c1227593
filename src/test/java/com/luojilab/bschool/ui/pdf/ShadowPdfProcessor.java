package com.luojilab.bschool.ui.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test stand-in for the device's PDF engine (pdfium, native, which the host JVM lacks), under the
 * framework's PdfRenderer: reads the page objects and their MediaBox from the file and paints each
 * rendered page grey, so a test sees which pages were drawn and at what size.
 */
@Implements(value = PdfProcessor.class, isInAndroidSdk = false)
public class ShadowPdfProcessor {

    static final List<Integer> RENDERED = new ArrayList<>();
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b[^>]*?/MediaBox\\s*\\[\\s*0\\s+0\\s+(\\d+)\\s+(\\d+)\\s*\\]");

    private final List<int[]> pages = new ArrayList<>();

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        byte[] bytes;
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            bytes = in.readAllBytes();
        }
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            pages.add(new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))});
        }
    }

    @Implementation
    protected int getNumPages() {
        return pages.size();
    }

    @Implementation
    protected int getPageWidth(int pageNum) {
        return pages.get(pageNum)[0];
    }

    @Implementation
    protected int getPageHeight(int pageNum) {
        return pages.get(pageNum)[1];
    }

    @Implementation
    protected void retainPage(int pageNum) {
    }

    @Implementation
    protected void releasePage(int pageNum) {
    }

    @Implementation
    protected void renderPage(int pageIndex, Bitmap destination, Rect destClip, Matrix transform,
                              RenderParams params, boolean renderFormFields) {
        destination.eraseColor(Color.GRAY);
        RENDERED.add(pageIndex);
    }

    @Implementation
    protected void ensurePdfDestroyed() {
    }
}
