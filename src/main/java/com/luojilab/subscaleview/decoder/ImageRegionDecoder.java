package com.luojilab.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Decodes parts of a large image on demand. init must succeed before decodeRegion is called,
 * isReady tells whether the decoder can still be used, and recycle releases its resources.
 */
public interface ImageRegionDecoder {
    /**
     * Initialise the decoder.
     * @param context context, which may be needed to read resources.
     * @param uri URI of the image.
     * @return image dimensions in a Point object (x == width and y == height).
     * @throws Exception if initialisation fails.
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * Decode a region of the image with the sample size given.
     * @param sRect region to decode
     * @param sampleSize sample size to decode
     * @return decoded bitmap.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * Status check.
     * @return true if the image decoder is ready to be used.
     */
    boolean isReady();

    /**
     * Clean up resources.
     */
    void recycle();

}
