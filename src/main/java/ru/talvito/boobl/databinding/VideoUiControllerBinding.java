/*
 * Holds typed references to the player control views of the video_ui_controller layout, whose root
 * is a FrameLayout. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up ten required child views by id and returns a binding only when all of them are found.
 * Otherwise it throws, naming the first id it could not find. Callers then use the public final
 * fields directly instead of looking each view up again.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views.YouTubePlayerSeekBar;

import ru.talvito.boobl.R;

public final class VideoUiControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout controlsContainer;

  @NonNull
  public final ImageView fullscreenButton;

  @NonNull
  public final TextView liveVideoIndicator;

  @NonNull
  public final View panel;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final ImageView volumeButton;

  @NonNull
  public final ImageView youtubeButton;

  /**
   * This field's type comes from the YouTube player library; the view behind
   * youtube_player_seekbar must be of that class, or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final YouTubePlayerSeekBar youtubePlayerSeekbar;

  private VideoUiControllerBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout controlsContainer, @NonNull ImageView fullscreenButton,
      @NonNull TextView liveVideoIndicator, @NonNull View panel,
      @NonNull ImageView playPauseButton, @NonNull ProgressBar progress,
      @NonNull TextView videoTitle, @NonNull ImageView volumeButton,
      @NonNull ImageView youtubeButton, @NonNull YouTubePlayerSeekBar youtubePlayerSeekbar) {
    this.rootView = rootView;
    this.controlsContainer = controlsContainer;
    this.fullscreenButton = fullscreenButton;
    this.liveVideoIndicator = liveVideoIndicator;
    this.panel = panel;
    this.playPauseButton = playPauseButton;
    this.progress = progress;
    this.videoTitle = videoTitle;
    this.volumeButton = volumeButton;
    this.youtubeButton = youtubeButton;
    this.youtubePlayerSeekbar = youtubePlayerSeekbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoUiControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params are applied and the root stays detached, so the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoUiControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes this call return the layout's own FrameLayout root
    // rather than parent, which is what bind needs. Attaching is done separately through addView,
    // so passing attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.video_ui_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoUiControllerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching under rootView. A break out of this
    // labelled block therefore leaves id holding the first view that was not found. Lookups run in
    // this fixed order and stop at the first miss.
    missingId: {
      id = R.id.controls_container;
      RelativeLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = R.id.fullscreen_button;
      ImageView fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.live_video_indicator;
      TextView liveVideoIndicator = ViewBindings.findChildViewById(rootView, id);
      if (liveVideoIndicator == null) {
        break missingId;
      }

      id = R.id.panel;
      View panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.volume_button;
      ImageView volumeButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeButton == null) {
        break missingId;
      }

      id = R.id.youtube_button;
      ImageView youtubeButton = ViewBindings.findChildViewById(rootView, id);
      if (youtubeButton == null) {
        break missingId;
      }

      id = R.id.youtube_player_seekbar;
      YouTubePlayerSeekBar youtubePlayerSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerSeekbar == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, so a root of any other type ends in a
      // ClassCastException rather than the missing-view error.
      return new VideoUiControllerBinding((FrameLayout) rootView, controlsContainer,
          fullscreenButton, liveVideoIndicator, panel, playPauseButton, progress, videoTitle,
          volumeButton, youtubeButton, youtubePlayerSeekbar);
    }
    // Example: if every view up to panel is found but play_pause_button is absent, id still equals
    // R.id.play_pause_button. The message then ends with its full resource name, in the
    // package:id/play_pause_button form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
