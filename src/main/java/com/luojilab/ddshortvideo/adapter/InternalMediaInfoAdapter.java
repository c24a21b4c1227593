/*
 * Acts as an empty head for a MediaInfoAdapter chain. canAdaptMedia always returns false, so every
 * request falls through to the adapters attached with linkAdapter, which walks to the current tail
 * and attaches the new adapter there.
 */
package com.luojilab.ddshortvideo.adapter;

public class InternalMediaInfoAdapter extends MediaInfoAdapter {
    
    @Override
    public boolean canAdaptMedia(Object mediaSource) {
        return false;
    }
    
    @Override
    protected String adaptMediaId(Object mediaSource) {
        return "";
    }
    
    @Override
    protected int adaptMediaDuration(Object mediaSource) {
        return 0;
    }
    
    @Override
    protected void adaptMediaObject(Object mediaSourceObj, Callback callback) {
    }
    
    public final void linkAdapter(MediaInfoAdapter adapter) {
        MediaInfoAdapter next = this;
        while (next.getNext() != null) {
            next = next.getNext();
        }
        next.setNext(adapter);
    }
}
