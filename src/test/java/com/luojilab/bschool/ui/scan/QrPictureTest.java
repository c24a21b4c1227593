package com.luojilab.bschool.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luojilab.bschool.ui.scan.util.QRCodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

/** A QR code in a picture picked from the album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrPictureTest {

    static Bitmap qr(String text, int size) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    static File png(Application app, Bitmap bitmap, String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    @Test
    public void pictureDecodesToItsTextAndOneWithoutACodeFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String code = "bschool://scan/result?id=42";
        assertEquals(code, QRCodeUtil.analyzeBitmap(app, png(app, qr(code, 300), "qr.png").getAbsolutePath()));

        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        try {
            QRCodeUtil.analyzeBitmap(app, png(app, blank, "blank.png").getAbsolutePath());
            fail("a picture without a code must fail");
        } catch (IllegalArgumentException expected) {
        }
    }
}
