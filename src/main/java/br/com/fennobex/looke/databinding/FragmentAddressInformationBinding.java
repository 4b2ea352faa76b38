/*
 * Binds the address form's layout to typed view references. inflate builds the tree from
 * R.layout.fragment_address_information and hands its root to bind. bind looks up each required
 * child by id in a fixed order and passes them all to the private constructor. Callers reach the
 * views through the public final fields and the tree through getRoot. The first child that cannot
 * be found stops binding with a NullPointerException naming its resource, so a returned instance
 * has every field non-null.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAddressInformationBinding implements ViewBinding {
  /**
   * The same object the caller gave to bind, cast to ConstraintLayout; it is never looked up by
   * id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each EditText and TextInputLayout below is found by its own id, so the layout must give every
   * one of them an id, not just the outer layouts.
   */
  @NonNull
  public final TextInputEditText cityEdt;

  @NonNull
  public final TextInputLayout cityTil;

  @NonNull
  public final TextInputEditText complementEdt;

  @NonNull
  public final TextInputLayout complementTil;

  @NonNull
  public final TextInputEditText districtEdt;

  @NonNull
  public final TextInputLayout districtTil;

  @NonNull
  public final TextInputEditText postalCodeEdt;

  @NonNull
  public final TextInputLayout postalCodeTil;

  @NonNull
  public final TextView requiredFieldsTv;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final TextInputEditText stateEdt;

  @NonNull
  public final TextInputLayout stateTil;

  @NonNull
  public final TextInputEditText streetNameEdt;

  @NonNull
  public final TextInputLayout streetNameTil;

  @NonNull
  public final TextInputEditText streetNumberEdt;

  @NonNull
  public final TextInputLayout streetNumberTil;

  /**
   * Private so that instances come only from bind, which has already checked every argument. It
   * stores the references as given, with no further checks.
   */
  private FragmentAddressInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText cityEdt, @NonNull TextInputLayout cityTil,
      @NonNull TextInputEditText complementEdt, @NonNull TextInputLayout complementTil,
      @NonNull TextInputEditText districtEdt, @NonNull TextInputLayout districtTil,
      @NonNull TextInputEditText postalCodeEdt, @NonNull TextInputLayout postalCodeTil,
      @NonNull TextView requiredFieldsTv, @NonNull Button saveBtn,
      @NonNull TextInputEditText stateEdt, @NonNull TextInputLayout stateTil,
      @NonNull TextInputEditText streetNameEdt, @NonNull TextInputLayout streetNameTil,
      @NonNull TextInputEditText streetNumberEdt, @NonNull TextInputLayout streetNumberTil) {
    this.rootView = rootView;
    this.cityEdt = cityEdt;
    this.cityTil = cityTil;
    this.complementEdt = complementEdt;
    this.complementTil = complementTil;
    this.districtEdt = districtEdt;
    this.districtTil = districtTil;
    this.postalCodeEdt = postalCodeEdt;
    this.postalCodeTil = postalCodeTil;
    this.requiredFieldsTv = requiredFieldsTv;
    this.saveBtn = saveBtn;
    this.stateEdt = stateEdt;
    this.stateTil = stateTil;
    this.streetNameEdt = streetNameEdt;
    this.streetNameTil = streetNameTil;
    this.streetNumberEdt = streetNumberEdt;
    this.streetNumberTil = streetNumberTil;
  }

  /**
   * Returns the root bind received, as the ViewBinding interface requires, so callers can add it
   * to a hierarchy or return it as content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the XML are not resolved against any
   * container and the tree is left detached.
   */
  @NonNull
  public static FragmentAddressInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so it returns the layout's own root rather than the
   * parent; a given parent only supplies layout params. Attaching is then done by hand, which
   * requires a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static FragmentAddressInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_address_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressInformationBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and reassigned before each lookup, so after any break it
    // still holds the id that failed.
    int id;
    // Every failed lookup breaks out of this block, skipping the constructor and falling through
    // to the throw below; the only normal exit is the return.
    missingId: {
      id = R.id.cityEdt;
      // findChildViewById returns null when no view under rootView carries the id. The result is
      // cast to the variable's type, so a view of another class with this id throws
      // ClassCastException instead.
      TextInputEditText cityEdt = ViewBindings.findChildViewById(rootView, id);
      if (cityEdt == null) {
        break missingId;
      }

      // Example: if cityEdt is found but cityTil is not, id is R.id.cityTil at the break. The
      // message then ends with that resource's name, of the form package:id/cityTil.
      id = R.id.cityTil;
      TextInputLayout cityTil = ViewBindings.findChildViewById(rootView, id);
      if (cityTil == null) {
        break missingId;
      }

      id = R.id.complementEdt;
      TextInputEditText complementEdt = ViewBindings.findChildViewById(rootView, id);
      if (complementEdt == null) {
        break missingId;
      }

      id = R.id.complementTil;
      TextInputLayout complementTil = ViewBindings.findChildViewById(rootView, id);
      if (complementTil == null) {
        break missingId;
      }

      id = R.id.districtEdt;
      TextInputEditText districtEdt = ViewBindings.findChildViewById(rootView, id);
      if (districtEdt == null) {
        break missingId;
      }

      id = R.id.districtTil;
      TextInputLayout districtTil = ViewBindings.findChildViewById(rootView, id);
      if (districtTil == null) {
        break missingId;
      }

      id = R.id.postalCodeEdt;
      TextInputEditText postalCodeEdt = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeEdt == null) {
        break missingId;
      }

      id = R.id.postalCodeTil;
      TextInputLayout postalCodeTil = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeTil == null) {
        break missingId;
      }

      id = R.id.requiredFieldsTv;
      TextView requiredFieldsTv = ViewBindings.findChildViewById(rootView, id);
      if (requiredFieldsTv == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.stateEdt;
      TextInputEditText stateEdt = ViewBindings.findChildViewById(rootView, id);
      if (stateEdt == null) {
        break missingId;
      }

      id = R.id.stateTil;
      TextInputLayout stateTil = ViewBindings.findChildViewById(rootView, id);
      if (stateTil == null) {
        break missingId;
      }

      id = R.id.streetNameEdt;
      TextInputEditText streetNameEdt = ViewBindings.findChildViewById(rootView, id);
      if (streetNameEdt == null) {
        break missingId;
      }

      id = R.id.streetNameTil;
      TextInputLayout streetNameTil = ViewBindings.findChildViewById(rootView, id);
      if (streetNameTil == null) {
        break missingId;
      }

      id = R.id.streetNumberEdt;
      TextInputEditText streetNumberEdt = ViewBindings.findChildViewById(rootView, id);
      if (streetNumberEdt == null) {
        break missingId;
      }

      id = R.id.streetNumberTil;
      TextInputLayout streetNumberTil = ViewBindings.findChildViewById(rootView, id);
      if (streetNumberTil == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new FragmentAddressInformationBinding((ConstraintLayout) rootView, cityEdt, cityTil,
          complementEdt, complementTil, districtEdt, districtTil, postalCodeEdt, postalCodeTil,
          requiredFieldsTv, saveBtn, stateEdt, stateTil, streetNameEdt, streetNameTil,
          streetNumberEdt, streetNumberTil);
    }
    // Turns the failing numeric id into its readable resource name for the message. This local
    // String can share the label's name because labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
