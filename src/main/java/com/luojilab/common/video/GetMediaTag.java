/*
 * Mutable holder bundling a media object, a MediaInfoAdapter callback and a hasRefreshToken flag.
 */
package com.luojilab.common.video;

import com.luojilab.ddshortvideo.adapter.MediaInfoAdapter;

public class GetMediaTag {

    public Object mediaObject;

    public MediaInfoAdapter.Callback callback;

    public boolean hasRefreshToken;

}
