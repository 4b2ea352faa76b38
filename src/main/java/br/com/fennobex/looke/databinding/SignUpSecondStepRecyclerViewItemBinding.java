/*
 * Binds the sign_up_second_step_recycler_view_item layout, which holds birthdate and document
 * inputs, each as a TextInputLayout plus a TextInputEditText, along with a button and three text
 * views. inflate builds the tree and passes its root to bind. bind resolves all eight children by
 * id and stops at the first missing one with an exception, so a returned binding always has every
 * field set.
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

/**
 * Instances come only from bind through the private constructor, so every public field is non-null
 * and fixed for the binding's lifetime.
 */
public final class SignUpSecondStepRecyclerViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText birthdateEditText;

  @NonNull
  public final TextInputLayout birthdateTil;

  @NonNull
  public final Button buttonNextStep;

  @NonNull
  public final TextInputEditText documentEditText;

  @NonNull
  public final TextInputLayout documentTil;

  @NonNull
  public final TextView requiredFieldsTextView;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  /**
   * Argument order must match the call in bind; the two TextInputEditText and two TextInputLayout
   * parameters can be swapped without a compile error.
   */
  private SignUpSecondStepRecyclerViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText birthdateEditText, @NonNull TextInputLayout birthdateTil,
      @NonNull Button buttonNextStep, @NonNull TextInputEditText documentEditText,
      @NonNull TextInputLayout documentTil, @NonNull TextView requiredFieldsTextView,
      @NonNull TextView textView7, @NonNull TextView textView8) {
    this.rootView = rootView;
    this.birthdateEditText = birthdateEditText;
    this.birthdateTil = birthdateTil;
    this.buttonNextStep = buttonNextStep;
    this.documentEditText = documentEditText;
    this.documentTil = documentTil;
    this.requiredFieldsTextView = requiredFieldsTextView;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpSecondStepRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpSecondStepRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so layout params fit the parent; the view is
    // added only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.sign_up_second_step_recycler_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpSecondStepRecyclerViewItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.birthdateEditText;
      // The result is cast to TextInputEditText, so a view with this id but another class throws
      // ClassCastException rather than reporting a missing id.
      TextInputEditText birthdateEditText = ViewBindings.findChildViewById(rootView, id);
      if (birthdateEditText == null) {
        break missingId;
      }

      id = R.id.birthdateTil;
      TextInputLayout birthdateTil = ViewBindings.findChildViewById(rootView, id);
      if (birthdateTil == null) {
        break missingId;
      }

      // The same button id also appears in the other step layouts; the lookup is confined to this
      // rootView.
      id = R.id.buttonNextStep;
      Button buttonNextStep = ViewBindings.findChildViewById(rootView, id);
      if (buttonNextStep == null) {
        break missingId;
      }

      id = R.id.documentEditText;
      TextInputEditText documentEditText = ViewBindings.findChildViewById(rootView, id);
      if (documentEditText == null) {
        break missingId;
      }

      id = R.id.documentTil;
      TextInputLayout documentTil = ViewBindings.findChildViewById(rootView, id);
      if (documentTil == null) {
        break missingId;
      }

      id = R.id.requiredFieldsTextView;
      TextView requiredFieldsTextView = ViewBindings.findChildViewById(rootView, id);
      if (requiredFieldsTextView == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeeded; the cast needs the layout's root element
      // to be a ConstraintLayout.
      return new SignUpSecondStepRecyclerViewItemBinding((ConstraintLayout) rootView,
          birthdateEditText, birthdateTil, buttonNextStep, documentEditText, documentTil,
          requiredFieldsTextView, textView7, textView8);
    }
    // Only the first missing view is reported. Example: if documentTil and textView7 are both
    // absent, documentTil is checked earlier, so the message names documentTil.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
