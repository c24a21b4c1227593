/*
 * Float view content for video: setters for cover, title, label and controller status, and a slot
 * for the video View to host. It also carries listeners for close and root clicks, and a getter
 * that exposes the player UI controller.
 */
package com.luojilab.video.window;

import android.view.View;

import com.luojilab.video.callback.IVideoControllerListener;
import com.luojilab.video.callback.IVideoPlayerUIController;
import com.luojilab.video.entity.VideoControllerStatusEntity;

public interface IVideoFloatView extends IFloatView {
  interface ActionListener {
    void onCloseClicked();

    void onRootViewClicked();
  }

  void setCover(String cover);

  void setTitle(String title);

  void setLabel(String label);

  void setActionListener(ActionListener listener);

  void bindVideoView(View videoView);

  IVideoPlayerUIController getVideoPlayerUIController();

  void setResourceModel(boolean isResourceModel);

  void setControllerStatus(VideoControllerStatusEntity statusEntity);

  void setVideoControllerListener(IVideoControllerListener l);
}
