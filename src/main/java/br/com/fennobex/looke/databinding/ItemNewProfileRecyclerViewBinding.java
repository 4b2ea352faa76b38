/*
 * Gives the add-profile list cell typed access to its image and its name text. inflate reads the
 * layout detached, with the given parent used for layout parameters, and passes the root to bind.
 * bind finds both children by id, image first, and throws NullPointerException naming the first
 * missing one. A holder exists only when both views were found.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

/**
 * Holds the views of item_new_profile_recycler_view: the add-profile image and its caption.
 */
public final class ItemNewProfileRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView newProfileImg;

  @NonNull
  public final AppCompatTextView profileNameTxt;

  private ItemNewProfileRecyclerViewBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView newProfileImg, @NonNull AppCompatTextView profileNameTxt) {
    this.rootView = rootView;
    this.newProfileImg = newProfileImg;
    this.profileNameTxt = profileNameTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewProfileRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewProfileRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the root is added to parent here, so parent must be non-null. The
    // root then already has a parent, so adding it anywhere else later fails.
    View root = inflater.inflate(R.layout.item_new_profile_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewProfileRecyclerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.newProfileImg;
      AppCompatImageView newProfileImg = ViewBindings.findChildViewById(rootView, id);
      if (newProfileImg == null) {
        break missingId;
      }

      id = R.id.profileNameTxt;
      AppCompatTextView profileNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (profileNameTxt == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after both children resolve. A different root type
      // throws ClassCastException rather than the missing-view error.
      return new ItemNewProfileRecyclerViewBinding((LinearLayout) rootView, newProfileImg, profileNameTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
