/*
 * Wraps the player_custom_controls layout in a holder whose typed fields cover the playback
 * buttons, seek and progress bars, time and title texts, and three optional controls. Creating the
 * tree through inflate leads to bind, which resolves each id in field order. Eleven lookups must
 * succeed or bind throws naming the first missing view. buttonBack, buttonPiP and mediaRouteButton
 * are kept as null when the layout lacks them. The root is reused as the constraintLayout field
 * rather than looked up.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

import com.fennobex.player.moviePlayer.controls.customComponents.AnimatedPlayButton;

public final class PlayerCustomControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAudioAndSubtitles;

  /**
   * May be null, as may buttonPiP and mediaRouteButton, so callers check before setting listeners
   * or visibility.
   */
  @Nullable
  public final ImageView buttonBack;

  @NonNull
  public final ImageView buttonBackTenSeconds;

  @Nullable
  public final ImageView buttonPiP;

  /**
   * Assigning the generic lookup result to AnimatedPlayButton means a view with this id but a
   * different type throws ClassCastException in bind.
   */
  @NonNull
  public final AnimatedPlayButton buttonPlayPause;

  @NonNull
  public final ImageView buttonSkipTenSeconds;

  /**
   * Holds the same object as rootView and getRoot(), not a separate child.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @Nullable
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView timeElapsedTextView;

  @NonNull
  public final TextView timeRemainingTextView;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final TextView videoSizeTxt;

  /**
   * Parameter order must match the call in bind exactly, because several arguments share a type
   * and a swap would still compile.
   */
  private PlayerCustomControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonAudioAndSubtitles, @Nullable ImageView buttonBack,
      @NonNull ImageView buttonBackTenSeconds, @Nullable ImageView buttonPiP,
      @NonNull AnimatedPlayButton buttonPlayPause, @NonNull ImageView buttonSkipTenSeconds,
      @NonNull ConstraintLayout constraintLayout, @Nullable MediaRouteButton mediaRouteButton,
      @NonNull ProgressBar progressBar, @NonNull SeekBar seekBar,
      @NonNull TextView timeElapsedTextView, @NonNull TextView timeRemainingTextView,
      @NonNull TextView titleTxt, @NonNull TextView videoSizeTxt) {
    this.rootView = rootView;
    this.buttonAudioAndSubtitles = buttonAudioAndSubtitles;
    this.buttonBack = buttonBack;
    this.buttonBackTenSeconds = buttonBackTenSeconds;
    this.buttonPiP = buttonPiP;
    this.buttonPlayPause = buttonPlayPause;
    this.buttonSkipTenSeconds = buttonSkipTenSeconds;
    this.constraintLayout = constraintLayout;
    this.mediaRouteButton = mediaRouteButton;
    this.progressBar = progressBar;
    this.seekBar = seekBar;
    this.timeElapsedTextView = timeElapsedTextView;
    this.timeRemainingTextView = timeRemainingTextView;
    this.titleTxt = titleTxt;
    this.videoSizeTxt = videoSizeTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerCustomControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, so the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerCustomControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true, the manual addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.player_custom_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerCustomControlsBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out of the block to the error below;
    // buttonBack, buttonPiP and mediaRouteButton are optional.
    int id;
    missingId: {
      id = R.id.buttonAudioAndSubtitles;
      Button buttonAudioAndSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (buttonAudioAndSubtitles == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      // Optional lookup with no break. id is reassigned at the next required step, so error
      // messages stay accurate.
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);

      id = R.id.buttonBackTenSeconds;
      ImageView buttonBackTenSeconds = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackTenSeconds == null) {
        break missingId;
      }

      id = R.id.buttonPiP;
      ImageView buttonPiP = ViewBindings.findChildViewById(rootView, id);

      id = R.id.buttonPlayPause;
      AnimatedPlayButton buttonPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlayPause == null) {
        break missingId;
      }

      id = R.id.buttonSkipTenSeconds;
      ImageView buttonSkipTenSeconds = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkipTenSeconds == null) {
        break missingId;
      }

      // Set from the root with no id lookup, so constraintLayout and the root are always the same
      // view. The cast fails with ClassCastException when the root is another type.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.mediaRouteButton;
      // Optional: null here is stored as is. This lookup also needs the mediarouter library's
      // MediaRouteButton on the classpath to compile.
      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.timeElapsedTextView;
      TextView timeElapsedTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeElapsedTextView == null) {
        break missingId;
      }

      id = R.id.timeRemainingTextView;
      TextView timeRemainingTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeRemainingTextView == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.videoSizeTxt;
      TextView videoSizeTxt = ViewBindings.findChildViewById(rootView, id);
      if (videoSizeTxt == null) {
        break missingId;
      }

      // Each required variable is non-null at this point; only the three optional ones may be
      // null.
      return new PlayerCustomControlsBinding((ConstraintLayout) rootView, buttonAudioAndSubtitles,
          buttonBack, buttonBackTenSeconds, buttonPiP, buttonPlayPause, buttonSkipTenSeconds,
          constraintLayout, mediaRouteButton, progressBar, seekBar, timeElapsedTextView,
          timeRemainingTextView, titleTxt, videoSizeTxt);
    }
    // id is the value set at the failing check. A missing seekBar, for example, reports seekBar
    // even though mediaRouteButton was looked up earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
