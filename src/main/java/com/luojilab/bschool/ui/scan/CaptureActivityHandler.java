package com.luojilab.bschool.ui.scan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.luojilab.common.ddzxinglib.camera.CameraManager;
import com.luojilab.common.ddzxinglib.decoding.DecodeMessage;
import com.luojilab.common.ddzxinglib.decoding.DecodeThread;
import com.luojilab.common.ddzxinglib.decoding.ViewfinderResultPointCallback;
import com.luojilab.common.ddzxinglib.view.ViewfinderView;

import java.util.Vector;

/**
 * Runs the scan on the main thread: starts the preview, keeps asking the decode thread for the next
 * frame while nothing is found and hands a found code to the fragment. The sweep stops after a code
 * is found (or by stopSweep) until openSweep starts it again.
 */
public final class CaptureActivityHandler extends Handler {

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private CaptureFragmentImpl fragment;
    private DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(CaptureFragmentImpl fragment, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet, ViewfinderView viewfinderView) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet,
                new ViewfinderResultPointCallback(viewfinderView));
        decodeThread.start();
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DecodeMessage.AUTO_FOCUS:
                // Focus again only while frames are still being decoded.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, DecodeMessage.AUTO_FOCUS);
                }
                break;
            case DecodeMessage.RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DecodeMessage.DECODE_SUCCEEDED:
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(DecodeMessage.BARCODE_BITMAP);
                fragment.handleDecode((Result) message.obj, barcode);
                break;
            case DecodeMessage.DECODE_FAILED:
                // Nothing in that frame: decode the next one.
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DecodeMessage.DECODE);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the preview and the decode thread, waiting for the thread to end, and drops any result
     * still queued.
     */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), DecodeMessage.QUIT);
        quit.sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DecodeMessage.DECODE_SUCCEEDED);
        removeMessages(DecodeMessage.DECODE_FAILED);
    }

    /**
     * Stops asking for frames; the preview stays on.
     */
    public void stopSweep() {
        state = State.SUCCESS;
        removeMessages(DecodeMessage.DECODE_SUCCEEDED);
        removeMessages(DecodeMessage.DECODE_FAILED);
    }

    /**
     * Starts scanning again after stopSweep or a found code, with a new decode thread if the old one
     * was quit.
     */
    public void openSweep(CaptureFragmentImpl fragment, Vector<BarcodeFormat> decodeFormats,
                          String characterSet, ViewfinderView viewfinderView) {
        this.fragment = fragment;
        if (!decodeThread.isAlive()) {
            decodeThread = new DecodeThread(this, decodeFormats, characterSet,
                    new ViewfinderResultPointCallback(viewfinderView));
            decodeThread.start();
        }
        CameraManager.get().startPreview();
        state = State.SUCCESS;
        restartPreviewAndDecode();
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DecodeMessage.DECODE);
            CameraManager.get().requestAutoFocus(this, DecodeMessage.AUTO_FOCUS);
            fragment.drawViewfinder();
        }
    }
}
