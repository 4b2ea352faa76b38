/*
 * Binds the edit-registration layout, which holds a TabLayout and a LinearLayout container.
 * inflate builds the tree from R.layout.fragment_edit_registration and passes its root to bind.
 * bind casts the root, finds both children by id and returns a holder that never changes, or
 * throws naming the first child it could not find. getRoot and main return the same root view.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

import com.google.android.material.tabs.TabLayout;

public final class FragmentEditRegistrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TabLayout registrationTabLayout;

  @NonNull
  public final LinearLayout tabContainer;

  private FragmentEditRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull TabLayout registrationTabLayout,
      @NonNull LinearLayout tabContainer) {
    this.rootView = rootView;
    this.main = main;
    this.registrationTabLayout = registrationTabLayout;
    this.tabContainer = tabContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, so the inflater returns the layout root
    // itself. The parent, if any, only provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_edit_registration, parent, false);
    // Attaching by hand after inflation. Passing true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditRegistrationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast first, so a root that is not a ConstraintLayout throws ClassCastException before
      // either lookup runs.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // Assigning id before the lookup lets the error path report this exact view if it is absent.
      id = R.id.registrationTabLayout;
      TabLayout registrationTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (registrationTabLayout == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      // Reached only when both children exist. rootView fills both the root slot and the main
      // slot.
      return new FragmentEditRegistrationBinding((ConstraintLayout) rootView, main,
          registrationTabLayout, tabContainer);
    }
    // Converts the failing id into its resource name. For example, if tabContainer is missing, id
    // still holds R.id.tabContainer and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
