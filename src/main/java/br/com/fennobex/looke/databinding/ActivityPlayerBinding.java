/*
 * Gives the player screen typed access to its views: the player view, the controls overlay, the
 * next-media button with its container and count text, and the rating warning. inflate reads the
 * layout and passes its root to bind. bind looks each child up by id in field order and throws
 * NullPointerException with the resource name of the first absent one. The root must be a
 * FrameLayout, and it is stored twice, as rootView and as playerContainer.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;
import br.com.fennobex.looke.modules.player.moviePlayer.AppMoviePlayerControls;

import com.fennobex.externPlayer.PlayerView;

/**
 * Typed references to the views of activity_player. Every field is non-null after bind.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppMoviePlayerControls controls;

  @NonNull
  public final TextView nextMediaBtn;

  @NonNull
  public final LinearLayout nextMediaBtnContainer;

  @NonNull
  public final TextView nextMediaCountText;

  /**
   * This is the same object as rootView, so it is never null once bind returns.
   */
  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView warningRating;

  private ActivityPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull AppMoviePlayerControls controls, @NonNull TextView nextMediaBtn,
      @NonNull LinearLayout nextMediaBtnContainer, @NonNull TextView nextMediaCountText,
      @NonNull FrameLayout playerContainer, @NonNull PlayerView playerView,
      @NonNull TextView warningRating) {
    this.rootView = rootView;
    this.controls = controls;
    this.nextMediaBtn = nextMediaBtn;
    this.nextMediaBtnContainer = nextMediaBtnContainer;
    this.nextMediaCountText = nextMediaCountText;
    this.playerContainer = playerContainer;
    this.playerView = playerView;
    this.warningRating = warningRating;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that bind gets the root and not the parent. It is then
    // added by hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.controls;
      AppMoviePlayerControls controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.nextMediaBtn;
      TextView nextMediaBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextMediaBtn == null) {
        break missingId;
      }

      id = R.id.nextMediaBtnContainer;
      LinearLayout nextMediaBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (nextMediaBtnContainer == null) {
        break missingId;
      }

      id = R.id.nextMediaCountText;
      TextView nextMediaCountText = ViewBindings.findChildViewById(rootView, id);
      if (nextMediaCountText == null) {
        break missingId;
      }

      // The root itself.
      FrameLayout playerContainer = (FrameLayout) rootView;

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.warningRating;
      TextView warningRating = ViewBindings.findChildViewById(rootView, id);
      if (warningRating == null) {
        break missingId;
      }

      return new ActivityPlayerBinding((FrameLayout) rootView, controls, nextMediaBtn,
          nextMediaBtnContainer, nextMediaCountText, playerContainer, playerView, warningRating);
    }
    // id still holds the last id assigned before the break, which belongs to the missing view.
    // getResourceName turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
