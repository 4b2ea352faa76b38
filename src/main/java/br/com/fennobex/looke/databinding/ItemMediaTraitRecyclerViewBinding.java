/*
 * Binds one trait row layout whose single identified child is a text view. inflate passes the tree
 * to bind, which requires that text view and a ConstraintLayout root. Otherwise bind throws a
 * NullPointerException naming the missing id.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class ItemMediaTraitRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView traitTxt;

  private ItemMediaTraitRecyclerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView traitTxt) {
    this.rootView = rootView;
    this.traitTxt = traitTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaTraitRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaTraitRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, sets the row's layout params. attachToRoot false keeps the row as
    // the returned root, and the row is attached only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.item_media_trait_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaTraitRecyclerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.traitTxt;
      TextView traitTxt = ViewBindings.findChildViewById(rootView, id);
      if (traitTxt == null) {
        break missingId;
      }

      // The root cast happens only here, so a row whose root is another layout type fails with
      // ClassCastException even after traitTxt was found.
      return new ItemMediaTraitRecyclerViewBinding((ConstraintLayout) rootView, traitTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
