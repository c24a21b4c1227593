/*
 * Fans each TextureView surface callback out to a list of listeners in list order, so one
 * TextureView can serve several observers.
 */
package com.luojilab.ddshortvideo.callback;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import java.util.List;

public class SurfaceTextureListenerProxy implements TextureView.SurfaceTextureListener {
    
    private List<TextureView.SurfaceTextureListener> mSurfaceTextureListeners;
    
    public SurfaceTextureListenerProxy(List<TextureView.SurfaceTextureListener> listeners) {
        // Keeps the caller's list itself rather than a copy, so listeners the caller later adds to
        // or removes from that list change who receives callbacks.
        mSurfaceTextureListeners = listeners;
    }
    
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        for (TextureView.SurfaceTextureListener listener : mSurfaceTextureListeners) {
            listener.onSurfaceTextureAvailable(surface, width, height);
        }
    }
    
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        for (TextureView.SurfaceTextureListener listener : mSurfaceTextureListeners) {
            listener.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }
    
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Every listener is notified, but their return values are ignored and false is returned.
        // TextureView therefore leaves releasing the SurfaceTexture to the app.
        for (TextureView.SurfaceTextureListener listener : mSurfaceTextureListeners) {
            listener.onSurfaceTextureDestroyed(surface);
        }
        
        return false;
    }
    
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        for (TextureView.SurfaceTextureListener listener : mSurfaceTextureListeners) {
            listener.onSurfaceTextureUpdated(surface);
        }
    }
}
