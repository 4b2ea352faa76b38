/*
 * Gives the profile dialog's content typed access to its kids checkbox and its name field. inflate
 * reads the layout detached and passes the root to bind. bind requires a LinearLayout root and
 * both children, looked up checkbox first. The first missing child ends the lookup with a
 * NullPointerException carrying its resource name.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

/**
 * Holds the views of alertdialog_profile: the profile's name and its kids flag.
 */
public final class AlertdialogProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkboxKids;

  @NonNull
  public final AppCompatEditText editTextName;

  private AlertdialogProfileBinding(@NonNull LinearLayout rootView, @NonNull AppCompatCheckBox checkboxKids, @NonNull AppCompatEditText editTextName) {
    this.rootView = rootView;
    this.checkboxKids = checkboxKids;
    this.editTextName = editTextName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertdialogProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertdialogProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the root afterwards means bind works on the inflated root itself. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.alertdialog_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertdialogProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkboxKids;
      AppCompatCheckBox checkboxKids = ViewBindings.findChildViewById(rootView, id);
      if (checkboxKids == null) {
        break missingId;
      }

      id = R.id.editTextName;
      AppCompatEditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      // The cast runs only after both children were found. A root that is not a LinearLayout
      // throws ClassCastException here rather than the missing-view error.
      return new AlertdialogProfileBinding((LinearLayout) rootView, checkboxKids, editTextName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
