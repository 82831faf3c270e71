/*
 * Binds the fragment_detail_video layout, whose root is a FrameLayout, to a close ImageButton and
 * a YouTubePlayerView. Both children must be present: bind checks them in order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import ru.talvito.boobl.R;

/**
 * Binding for fragment_detail_video: the root FrameLayout and 2 bound views.
 */
public final class FragmentDetailVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final YouTubePlayerView youtubePlayer;

  private FragmentDetailVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageButton closeBtn,
      @NonNull YouTubePlayerView youtubePlayer) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.youtubePlayer = youtubePlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the FrameLayout root rather than the parent, because attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.fragment_detail_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailVideoBinding bind(@NonNull View rootView) {
    int id;
    // closeBtn is checked before youtubePlayer, so when both are missing the message names
    // closeBtn.
    missingId: {
      id = R.id.closeBtn;
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.youtubePlayer;
      YouTubePlayerView youtubePlayer = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayer == null) {
        break missingId;
      }

      // The cast matches this layout's FrameLayout root. Any other root type fails with
      // ClassCastException.
      return new FragmentDetailVideoBinding((FrameLayout) rootView, closeBtn, youtubePlayer);
    }
    // Turns the id that failed into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
