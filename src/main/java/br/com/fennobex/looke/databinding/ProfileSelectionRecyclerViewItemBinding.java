/*
 * Binds the profile_selection_recycler_view_item layout to a holder with edit and delete buttons,
 * a profile image and name, and an optional image container. inflate builds the tree and calls
 * bind, which treats the root as the content field and looks up the remaining ids in order. Four
 * lookups must succeed or bind throws naming the missing id. profileImageContainer is kept as null
 * when the layout lacks it.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class ProfileSelectionRecyclerViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, so changing content changes the root.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatImageButton deleteProfileBtn;

  @NonNull
  public final AppCompatImageButton editProfileBtn;

  /**
   * Nullable: absent layouts leave this null, so callers check before use.
   */
  @Nullable
  public final LinearLayoutCompat profileImageContainer;

  @NonNull
  public final AppCompatImageView profileImageView;

  @NonNull
  public final TextView profileNameTextView;

  /**
   * Called only from bind, which guarantees every argument except profileImageContainer is
   * non-null.
   */
  private ProfileSelectionRecyclerViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull AppCompatImageButton deleteProfileBtn,
      @NonNull AppCompatImageButton editProfileBtn,
      @Nullable LinearLayoutCompat profileImageContainer,
      @NonNull AppCompatImageView profileImageView, @NonNull TextView profileNameTextView) {
    this.rootView = rootView;
    this.content = content;
    this.deleteProfileBtn = deleteProfileBtn;
    this.editProfileBtn = editProfileBtn;
    this.profileImageContainer = profileImageContainer;
    this.profileImageView = profileImageView;
    this.profileNameTextView = profileNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSelectionRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, with no parent and no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSelectionRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by the inflater; attachToParent true with a null
    // parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.profile_selection_recycler_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSelectionRecyclerViewItemBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out of the block to the error below;
    // profileImageContainer is optional.
    int id;
    missingId: {
      // This cast runs before id is ever assigned. A non-ConstraintLayout root therefore throws
      // ClassCastException here rather than reaching the missing-id path, which could not run
      // without an assigned id.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.deleteProfileBtn;
      AppCompatImageButton deleteProfileBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteProfileBtn == null) {
        break missingId;
      }

      id = R.id.editProfileBtn;
      AppCompatImageButton editProfileBtn = ViewBindings.findChildViewById(rootView, id);
      if (editProfileBtn == null) {
        break missingId;
      }

      id = R.id.profileImageContainer;
      // No break follows, so a null container is accepted. The next assignment replaces id before
      // any later failure is reported.
      LinearLayoutCompat profileImageContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.profileImageView;
      AppCompatImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.profileNameTextView;
      TextView profileNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileNameTextView == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and again through content, so both fields hold the
      // same view.
      return new ProfileSelectionRecyclerViewItemBinding((ConstraintLayout) rootView, content,
          deleteProfileBtn, editProfileBtn, profileImageContainer, profileImageView,
          profileNameTextView);
    }
    // Only deleteProfileBtn, editProfileBtn, profileImageView or profileNameTextView can be named
    // here, since only their checks break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
