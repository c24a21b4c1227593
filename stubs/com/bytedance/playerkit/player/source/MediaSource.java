// Stand-in for the Volcengine player kit's media source, which can't be had here: what a VideoView plays,
// either a list of URL tracks or a Volcengine vid with its play-auth token.
package com.bytedance.playerkit.player.source;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaSource {
    public static final int SOURCE_TYPE_URL = 0;
    public static final int SOURCE_TYPE_ID = 1;

    private final String mediaId;
    private final int sourceType;
    private String playAuthToken;
    private List<Track> tracks;

    public MediaSource(String mediaId, int sourceType) {
        this.mediaId = mediaId;
        this.sourceType = sourceType;
    }

    /**
     * A source of one video track at url. cacheKey names the file in the media cache; the stand-in
     * keeps no cache, so it is not kept.
     */
    public static MediaSource createUrlSource(String mediaId, String url, String cacheKey) {
        MediaSource source = new MediaSource(mediaId, SOURCE_TYPE_URL);
        Track track = new Track();
        track.setTrackType(Track.TRACK_TYPE_VIDEO);
        track.setUrl(url);
        source.setTracks(Collections.singletonList(track));
        return source;
    }

    /**
     * A source the Volcengine VOD service resolves from a vid and its play-auth token.
     */
    public static MediaSource createIdSource(String mediaId, String playAuthToken) {
        MediaSource source = new MediaSource(mediaId, SOURCE_TYPE_ID);
        source.playAuthToken = playAuthToken;
        return source;
    }

    /**
     * A source of one track whose URL goes through the course-media decrypter: the file hash names
     * the file, the token and its version unlock it.
     */
    public static MediaSource createDrmWithTokenVersionSource(String mediaId, String url, String fileHash,
                                                              String token, int tokenVersion) {
        MediaSource source = createUrlSource(mediaId, url, fileHash);
        Track track = source.getTracks().get(0);
        track.setFileHash(fileHash);
        track.setToken(token);
        track.setTokenVersion(tokenVersion);
        return source;
    }

    public String getMediaId() {
        return mediaId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getPlayAuthToken() {
        return playAuthToken;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    /**
     * The tracks of one type, in the source's order; null entries are skipped.
     */
    public List<Track> getTracks(int trackType) {
        List<Track> result = new ArrayList<>();
        if (tracks != null) {
            for (Track track : tracks) {
                if (track != null && track.getTrackType() == trackType) {
                    result.add(track);
                }
            }
        }
        return result;
    }
}
