/*
 * Mutable model of a rich-text note being composed: text content, selected photos, an optional
 * selected video, an original flag, a topic, a numeric state and a server data string, exposed
 * through plain getters and setters.
 */
package com.luojilab.common.bean;

import androidx.databinding.BaseObservable;

import com.luojilab.common.entity.SelectedPhoto;
import com.luojilab.common.entity.SelectedVideo;
import com.luojilab.common.livedata.LiveDataList;

import java.util.ArrayList;

public class RichTextNote extends BaseObservable {
    /**
     * One value for the state field; setState itself accepts any int.
     */
    public static final int RICH_TEXT_STATE_DRAFT = 400;

    private SelectedVideo selectedVideo;

    public boolean isOriginalState;//是否原创状态
    private int state;
    /**
     * Starts as a LiveDataList, which must therefore extend ArrayList; setSelectedPhotos can
     * replace it with any ArrayList, or with null.
     */
    private ArrayList<SelectedPhoto> selectedPhotos = new LiveDataList<>();
    private String serverData;
    /**
     * Starts empty, so getContent returns non-null unless setContent is given null.
     */
    private String content = "";
    public TopicsBean topicsBean;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ArrayList<SelectedPhoto> getSelectedPhotos() {
        return selectedPhotos;
    }

    public void setSelectedPhotos(ArrayList<SelectedPhoto> selectedPhotos) {
        this.selectedPhotos = selectedPhotos;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public boolean isOriginalState() {
        return isOriginalState;
    }

    public void setOriginalState(boolean originalState) {
        isOriginalState = originalState;
    }

    public void setServerData(String serverData) {
        this.serverData = serverData;
    }

    public String getServerData() {
        return serverData;
    }

    public SelectedVideo getSelectedVideo() {
        return selectedVideo;
    }

    public void setSelectedVideo(SelectedVideo selectedVideo) {
        this.selectedVideo = selectedVideo;
    }
}
