/*
 * Binds the horizontal-list layout. It keeps the root ConstraintLayout and one child found by the
 * recyclerView id. inflate builds the tree from R.layout.fragment_horizontal_list and passes its
 * root to bind, which casts the root, looks up that child and returns the holder, or throws naming
 * the id if the child is absent.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class FragmentHorizontalListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  /**
   * Typed as plain View, so bind accepts any view carrying this id. No RecyclerView type is
   * checked.
   */
  @NonNull
  public final View recyclerView;

  private FragmentHorizontalListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull View recyclerView) {
    this.rootView = rootView;
    this.main = main;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHorizontalListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHorizontalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the layout root is returned. The parent only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_horizontal_list, parent, false);
    // Manual attach. attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHorizontalListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs first, so a root of another type throws ClassCastException before the
      // lookup.
      ConstraintLayout main = (ConstraintLayout) rootView;
      id = R.id.recyclerView;
      View recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentHorizontalListBinding((ConstraintLayout) rootView, main, recyclerView);
    }
    // Only reached when the single lookup fails, so the message always names the recyclerView id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
