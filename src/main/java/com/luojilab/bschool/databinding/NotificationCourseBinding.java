/*
 * Wraps the notification_course layout and exposes its five image buttons, album image and two
 * text views as typed fields on a LinearLayout root. Callers obtain an instance from inflate or
 * bind; inflate builds the view tree and hands it to bind, which resolves all eight children by id
 * before calling the private constructor. If any child is absent, no binding is built and a
 * NullPointerException names the missing id. Once built, the fields never change, so the holder
 * can be kept for as long as the view tree lives.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luojilab.bschool.R;

public final class NotificationCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnNotificationClose;

  @NonNull
  public final ImageButton btnNotificationNext;

  @NonNull
  public final ImageButton btnNotificationPause;

  @NonNull
  public final ImageButton btnNotificationPlay;

  @NonNull
  public final ImageButton btnNotificationPrevious;

  @NonNull
  public final ImageView ivAlbumCover;

  @NonNull
  public final TextView tvNotificationSinger;

  @NonNull
  public final TextView tvNotificationSongName;

  private NotificationCourseBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnNotificationClose, @NonNull ImageButton btnNotificationNext,
      @NonNull ImageButton btnNotificationPause, @NonNull ImageButton btnNotificationPlay,
      @NonNull ImageButton btnNotificationPrevious, @NonNull ImageView ivAlbumCover,
      @NonNull TextView tvNotificationSinger, @NonNull TextView tvNotificationSongName) {
    this.rootView = rootView;
    this.btnNotificationClose = btnNotificationClose;
    this.btnNotificationNext = btnNotificationNext;
    this.btnNotificationPause = btnNotificationPause;
    this.btnNotificationPlay = btnNotificationPlay;
    this.btnNotificationPrevious = btnNotificationPrevious;
    this.ivAlbumCover = ivAlbumCover;
    this.tvNotificationSinger = tvNotificationSinger;
    this.tvNotificationSongName = tvNotificationSongName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.notification_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCourseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so at a break id identifies exactly the view
      // that was not found; with several absent, the earliest in this order wins.
      id = R.id.btn_notification_close;
      ImageButton btnNotificationClose = ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationClose == null) {
        break missingId;
      }

      id = R.id.btn_notification_next;
      ImageButton btnNotificationNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationNext == null) {
        break missingId;
      }

      id = R.id.btn_notification_pause;
      ImageButton btnNotificationPause = ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationPause == null) {
        break missingId;
      }

      id = R.id.btn_notification_play;
      ImageButton btnNotificationPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationPlay == null) {
        break missingId;
      }

      id = R.id.btn_notification_previous;
      ImageButton btnNotificationPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationPrevious == null) {
        break missingId;
      }

      id = R.id.iv_album_cover;
      ImageView ivAlbumCover = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumCover == null) {
        break missingId;
      }

      id = R.id.tv_notification_singer;
      TextView tvNotificationSinger = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationSinger == null) {
        break missingId;
      }

      // Only when this last lookup also succeeds does control reach the constructor below.
      id = R.id.tv_notification_song_name;
      TextView tvNotificationSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationSongName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with any other root type fails here with
      // ClassCastException.
      return new NotificationCourseBinding((LinearLayout) rootView, btnNotificationClose,
          btnNotificationNext, btnNotificationPause, btnNotificationPlay, btnNotificationPrevious,
          ivAlbumCover, tvNotificationSinger, tvNotificationSongName);
    }
    // Turns the numeric id into its resource name so the exception message says which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
