/*
 * Gives typed access to a card layout that holds a video player view, its preview image, a
 * full-screen container and a plain blocker view. bind looks up these four children beneath the
 * card and returns them together with the card as root; inflate only creates the tree and
 * delegates to bind. A missing child stops the lookup and surfaces as a NullPointerException
 * carrying that child's resource name.
 */
package ru.talvito.boobl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import ru.talvito.boobl.R;

public final class FragmentMainYoutubeVideoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed only as View, so nothing beyond View's own API is available on it without a cast.
   */
  @NonNull
  public final View blocker;

  @NonNull
  public final LinearLayout fullScreenContainer;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final YouTubePlayerView youtubePlayer;

  private FragmentMainYoutubeVideoBinding(@NonNull MaterialCardView rootView,
      @NonNull View blocker, @NonNull LinearLayout fullScreenContainer,
      @NonNull ImageView preview, @NonNull YouTubePlayerView youtubePlayer) {
    this.rootView = rootView;
    this.blocker = blocker;
    this.fullScreenContainer = fullScreenContainer;
    this.preview = preview;
    this.youtubePlayer = youtubePlayer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_youtube_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainYoutubeVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blocker;
      // The lookup order fixes which view is reported when several are absent: the blocker is
      // checked first.
      View blocker = ViewBindings.findChildViewById(rootView, id);
      if (blocker == null) {
        break missingId;
      }

      id = R.id.fullScreenContainer;
      LinearLayout fullScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenContainer == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.youtubePlayer;
      YouTubePlayerView youtubePlayer = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayer == null) {
        break missingId;
      }

      // rootView itself is never searched for; it is cast, and it must be a MaterialCardView or
      // this line throws.
      return new FragmentMainYoutubeVideoBinding((MaterialCardView) rootView, blocker,
          fullScreenContainer, preview, youtubePlayer);
    }
    // getResourceName turns the numeric id into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
