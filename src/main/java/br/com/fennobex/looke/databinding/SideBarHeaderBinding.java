/*
 * Wraps the side_bar_header layout in a holder for a background image, a profile image and a
 * profile name. Callers use inflate to create and bind a new tree, or bind for one they already
 * have. bind looks up the three ids in order and throws naming the first missing one.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class SideBarHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final ImageView profileImageView;

  @NonNull
  public final TextView profileNameTextView;

  private SideBarHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImageView, @NonNull ImageView profileImageView,
      @NonNull TextView profileNameTextView) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.profileImageView = profileImageView;
    this.profileNameTextView = profileNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideBarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the caller must place the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideBarHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and attaching is done by addView below only when asked;
    // that path needs a non-null parent.
    View root = inflater.inflate(R.layout.side_bar_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideBarHeaderBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out of the block to the error below.
    int id;
    missingId: {
      // Checked first, so if all three views are missing, the error names backgroundImageView.
      id = R.id.backgroundImageView;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      ImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.profileNameTextView;
      TextView profileNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileNameTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException at this
      // cast.
      return new SideBarHeaderBinding((ConstraintLayout) rootView, backgroundImageView,
          profileImageView, profileNameTextView);
    }
    // id holds the id of the lookup that broke out, which getResourceName turns into a
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
