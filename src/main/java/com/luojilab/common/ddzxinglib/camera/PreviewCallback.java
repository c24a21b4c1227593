package com.luojilab.common.ddzxinglib.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Hands one preview frame to the handler that asked for it, then forgets the handler, so each
 * request delivers at most one frame.
 */
public final class PreviewCallback implements Camera.PreviewCallback {

    private final CameraManager cameraManager;
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point resolution = cameraManager.getCameraResolution();
        if (previewHandler != null && resolution != null) {
            Message message = previewHandler.obtainMessage(previewMessage, resolution.x, resolution.y, data);
            message.sendToTarget();
            previewHandler = null;
        }
    }
}
