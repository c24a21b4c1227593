/*
 * Serves media bytes to the player from a content URI by reading the whole file into memory.
 * create opens the AssetFileDescriptor. getSize loads the bytes on its first call and returns the
 * descriptor length. readAt copies slices out of that in-memory array, so getSize has to run
 * before readAt. close releases the descriptor and the bytes.
 */
package com.luojilab.video.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.ss.ttm.player.IMediaDataSource;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 播放器 RawData 数据源
 */
public class RawDataSourceProvider implements IMediaDataSource {
    private AssetFileDescriptor mDescriptor;
    private byte[] mMediaBytes;

    public RawDataSourceProvider(AssetFileDescriptor descriptor) {
        mDescriptor = descriptor;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // A position at or past the end signals end of data with -1.
        if (position >= mMediaBytes.length) {
            return -1;
        }
        // Example: with 1000 bytes, position 900 and size 200, size becomes 100, then drops
        // further if the buffer is shorter than that.
        if (position + size >= mMediaBytes.length) { // 防止越界
            size = (int) (mMediaBytes.length - position); // 剩下的全部字节
            if (size > buffer.length)   // 考虑到 buffer 可能会小于 剩下的全部字节
            {
                size = buffer.length;
            }
        }

        System.arraycopy(mMediaBytes, (int) position, buffer, offset, size);
        return size;
    }

    @Override
    public long getSize() throws IOException {
        long size = mDescriptor.getLength();

        if (mMediaBytes == null) {
            mMediaBytes = readBytes(mDescriptor.createInputStream());
        }
        return size;
    }

    @Override
    public void close() throws IOException {
        if (mDescriptor != null) {
            mDescriptor.close();
        }
        mDescriptor = null;
        mMediaBytes = null;
    }

    private byte[] readBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int len = input.read(buffer); len != -1; len = input.read(buffer)) {
            output.write(buffer, 0, len);
        }

        return output.toByteArray();
    }

    public static RawDataSourceProvider create(Context context, Uri uri) {
        RawDataSourceProvider ret = null;

        try {
            // A missing file leaves ret null, so callers must check the result.
            AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            ret = new RawDataSourceProvider(descriptor);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
