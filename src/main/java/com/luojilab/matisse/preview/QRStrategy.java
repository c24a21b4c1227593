package com.luojilab.matisse.preview;

import java.io.File;

/**
 * Reads a QR code out of a picture for the long-press hook (PreviewController.qrStrategy). Runs
 * off the main thread.
 *
 * @return the code's text, or null when the picture holds none
 */
public interface QRStrategy {
    String decode(File image);
}
