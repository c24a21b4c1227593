package com.luojilab.common.ddzxinglib.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.luojilab.common.ddzxinglib.camera.CameraManager;

import java.util.Map;

/**
 * Runs on the decode thread: decodes one preview frame per DECODE message and answers the result
 * handler with DECODE_SUCCEEDED (the Result, plus the greyscale picture of the decoded area) or
 * DECODE_FAILED.
 */
final class DecodeHandler extends Handler {

    private final Handler resultHandler;
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(Handler resultHandler, Map<DecodeHintType, Object> hints) {
        this.resultHandler = resultHandler;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == DecodeMessage.DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == DecodeMessage.QUIT) {
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // Nothing readable in this frame.
        } finally {
            multiFormatReader.reset();
        }

        if (rawResult != null) {
            Message message = Message.obtain(resultHandler, DecodeMessage.DECODE_SUCCEEDED, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable(DecodeMessage.BARCODE_BITMAP, toBitmap(source));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(resultHandler, DecodeMessage.DECODE_FAILED).sendToTarget();
        }
    }

    private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }
}
