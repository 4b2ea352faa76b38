/*
 * Typed binding for a layout whose only bound view is its FrameLayout root. inflate builds the
 * tree from R.layout.fragment_app_horizontal_list_no_user, and bind wraps the given view without
 * any child lookups.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.fennobex.looke.R;

public final class FragmentAppHorizontalListNoUserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentAppHorizontalListNoUserBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppHorizontalListNoUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach, so the root is returned; a true attachToParent
   * therefore needs a non-null parent for the manual addView.
   */
  @NonNull
  public static FragmentAppHorizontalListNoUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_app_horizontal_list_no_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppHorizontalListNoUserBinding bind(@NonNull View rootView) {
    // With no children to look up, a null root is rejected here directly. A root that is not a
    // FrameLayout fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentAppHorizontalListNoUserBinding((FrameLayout) rootView);
  }
}
