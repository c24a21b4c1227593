/*
 * Supplies fixed defaults for ByteDanceHttpDnsDepend: the stored Context, no temporary
 * authentication, a zero key timestamp and no preload domains. Because the class is abstract,
 * subclasses provide any interface methods it leaves undefined.
 */
package com.luojilab.ddshortvideo.callback;

import android.content.Context;

import com.ss.ttvideoengine.httpdns.ByteDanceHttpDnsDepend;

public abstract class DDByteDanceHttpDnsDepend implements ByteDanceHttpDnsDepend {
    
    private Context mContext;
    
    public DDByteDanceHttpDnsDepend(Context context) {
        mContext = context;
    }
    
    @Override
    public Context getContext() {
        return mContext;
    }
    
    @Override
    public boolean isTemporaryAuthentication() {
        return false;
    }
    
    @Override
    public long getHttpdnsTemporaryKeyTimeStamp() {
        return 0;
    }
    
    
    @Override
    public String[] getPreloadDomains() {
        return new String[0];
    }
}
