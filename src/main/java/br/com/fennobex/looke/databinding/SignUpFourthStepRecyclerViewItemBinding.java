/*
 * Binds the sign_up_fourth_step_recycler_view_item layout: seven TextInputEditText and seven
 * TextInputLayout address inputs, a Barrier, a button and three text views. inflate builds the
 * tree and passes its root to bind, which resolves all nineteen children by id in alphabetical
 * order of their ids. bind stops at the first view that is missing and throws, so it either
 * returns a binding with every field set or none at all. Fields are final and the object holds no
 * other state.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every public field is non-null once an instance exists: the constructor is private, and bind
 * calls it only after each of the nineteen lookups has returned a view.
 */
public final class SignUpFourthStepRecyclerViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * No TextInputLayout field shares this prefix; bind looks the edit text up on its own and checks
   * nothing about which layout, if any, encloses it.
   */
  @NonNull
  public final TextInputEditText additionalAddressRegistrationEditText;

  /**
   * A Barrier is a ConstraintLayout helper rather than a drawn widget, but it is still a View with
   * an id, so bind requires it like the others and throws if the XML lacks it.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Button buttonRegistrationNextStep;

  @NonNull
  public final TextInputEditText cityRegistrationEditText;

  @NonNull
  public final TextInputLayout cityRegistrationTil;

  /**
   * Like streetNameRegistrationTil, this layout has no edit text field with the same prefix; bind
   * requires it all the same.
   */
  @NonNull
  public final TextInputLayout complementRegistrationTil;

  @NonNull
  public final TextInputEditText districtRegistrationEditText;

  @NonNull
  public final TextInputLayout districtRegistrationTil;

  @NonNull
  public final TextInputEditText postalCodeRegistrationEditText;

  @NonNull
  public final TextInputLayout postalCodeRegistrationTil;

  @NonNull
  public final TextView requiredFieldsTv;

  @NonNull
  public final TextInputEditText stateRegistrationEditText;

  @NonNull
  public final TextInputLayout stateRegistrationTil;

  @NonNull
  public final TextInputLayout streetNameRegistrationTil;

  @NonNull
  public final TextInputEditText streetNumberRegistrationEditText;

  @NonNull
  public final TextInputLayout streetNumberRegistrationTil;

  @NonNull
  public final TextInputEditText streetRegistrationEditText;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  /**
   * Seven arguments are TextInputEditText and seven are TextInputLayout, so a swap between two of
   * them still compiles but binds the wrong view; this order must match the call at the end of
   * bind.
   */
  private SignUpFourthStepRecyclerViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText additionalAddressRegistrationEditText, @NonNull Barrier barrier,
      @NonNull Button buttonRegistrationNextStep,
      @NonNull TextInputEditText cityRegistrationEditText,
      @NonNull TextInputLayout cityRegistrationTil,
      @NonNull TextInputLayout complementRegistrationTil,
      @NonNull TextInputEditText districtRegistrationEditText,
      @NonNull TextInputLayout districtRegistrationTil,
      @NonNull TextInputEditText postalCodeRegistrationEditText,
      @NonNull TextInputLayout postalCodeRegistrationTil, @NonNull TextView requiredFieldsTv,
      @NonNull TextInputEditText stateRegistrationEditText,
      @NonNull TextInputLayout stateRegistrationTil,
      @NonNull TextInputLayout streetNameRegistrationTil,
      @NonNull TextInputEditText streetNumberRegistrationEditText,
      @NonNull TextInputLayout streetNumberRegistrationTil,
      @NonNull TextInputEditText streetRegistrationEditText, @NonNull TextView textView7,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.additionalAddressRegistrationEditText = additionalAddressRegistrationEditText;
    this.barrier = barrier;
    this.buttonRegistrationNextStep = buttonRegistrationNextStep;
    this.cityRegistrationEditText = cityRegistrationEditText;
    this.cityRegistrationTil = cityRegistrationTil;
    this.complementRegistrationTil = complementRegistrationTil;
    this.districtRegistrationEditText = districtRegistrationEditText;
    this.districtRegistrationTil = districtRegistrationTil;
    this.postalCodeRegistrationEditText = postalCodeRegistrationEditText;
    this.postalCodeRegistrationTil = postalCodeRegistrationTil;
    this.requiredFieldsTv = requiredFieldsTv;
    this.stateRegistrationEditText = stateRegistrationEditText;
    this.stateRegistrationTil = stateRegistrationTil;
    this.streetNameRegistrationTil = streetNameRegistrationTil;
    this.streetNumberRegistrationEditText = streetNumberRegistrationEditText;
    this.streetNumberRegistrationTil = streetNumberRegistrationTil;
    this.streetRegistrationEditText = streetRegistrationEditText;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpFourthStepRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied until it is added
    // to a parent that supplies default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpFourthStepRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false builds layout params that match the parent without
    // adding the view; the manual addView then runs only on request, and attachToParent true with
    // a null parent throws there.
    View root = inflater.inflate(R.layout.sign_up_fourth_step_recycler_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpFourthStepRecyclerViewItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.additionalAddressRegistrationEditText;
      // The generic lookup casts its result to the declared type, so a view with a matching id but
      // a different class throws ClassCastException instead of breaking out.
      TextInputEditText additionalAddressRegistrationEditText = ViewBindings.findChildViewById(rootView, id);
      if (additionalAddressRegistrationEditText == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.buttonRegistrationNextStep;
      Button buttonRegistrationNextStep = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegistrationNextStep == null) {
        break missingId;
      }

      id = R.id.cityRegistrationEditText;
      TextInputEditText cityRegistrationEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityRegistrationEditText == null) {
        break missingId;
      }

      id = R.id.cityRegistrationTil;
      TextInputLayout cityRegistrationTil = ViewBindings.findChildViewById(rootView, id);
      if (cityRegistrationTil == null) {
        break missingId;
      }

      id = R.id.complementRegistrationTil;
      TextInputLayout complementRegistrationTil = ViewBindings.findChildViewById(rootView, id);
      if (complementRegistrationTil == null) {
        break missingId;
      }

      id = R.id.districtRegistrationEditText;
      TextInputEditText districtRegistrationEditText = ViewBindings.findChildViewById(rootView, id);
      if (districtRegistrationEditText == null) {
        break missingId;
      }

      id = R.id.districtRegistrationTil;
      TextInputLayout districtRegistrationTil = ViewBindings.findChildViewById(rootView, id);
      if (districtRegistrationTil == null) {
        break missingId;
      }

      id = R.id.postalCodeRegistrationEditText;
      TextInputEditText postalCodeRegistrationEditText = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeRegistrationEditText == null) {
        break missingId;
      }

      id = R.id.postalCodeRegistrationTil;
      TextInputLayout postalCodeRegistrationTil = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeRegistrationTil == null) {
        break missingId;
      }

      id = R.id.requiredFieldsTv;
      TextView requiredFieldsTv = ViewBindings.findChildViewById(rootView, id);
      if (requiredFieldsTv == null) {
        break missingId;
      }

      id = R.id.stateRegistrationEditText;
      TextInputEditText stateRegistrationEditText = ViewBindings.findChildViewById(rootView, id);
      if (stateRegistrationEditText == null) {
        break missingId;
      }

      id = R.id.stateRegistrationTil;
      TextInputLayout stateRegistrationTil = ViewBindings.findChildViewById(rootView, id);
      if (stateRegistrationTil == null) {
        break missingId;
      }

      id = R.id.streetNameRegistrationTil;
      TextInputLayout streetNameRegistrationTil = ViewBindings.findChildViewById(rootView, id);
      if (streetNameRegistrationTil == null) {
        break missingId;
      }

      id = R.id.streetNumberRegistrationEditText;
      TextInputEditText streetNumberRegistrationEditText = ViewBindings.findChildViewById(rootView, id);
      if (streetNumberRegistrationEditText == null) {
        break missingId;
      }

      id = R.id.streetNumberRegistrationTil;
      TextInputLayout streetNumberRegistrationTil = ViewBindings.findChildViewById(rootView, id);
      if (streetNumberRegistrationTil == null) {
        break missingId;
      }

      id = R.id.streetRegistrationEditText;
      TextInputEditText streetRegistrationEditText = ViewBindings.findChildViewById(rootView, id);
      if (streetRegistrationEditText == null) {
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

      // Reached only when every lookup succeeded; the cast needs the layout's top element to be a
      // ConstraintLayout.
      return new SignUpFourthStepRecyclerViewItemBinding((ConstraintLayout) rootView,
          additionalAddressRegistrationEditText, barrier, buttonRegistrationNextStep,
          cityRegistrationEditText, cityRegistrationTil, complementRegistrationTil,
          districtRegistrationEditText, districtRegistrationTil, postalCodeRegistrationEditText,
          postalCodeRegistrationTil, requiredFieldsTv, stateRegistrationEditText,
          stateRegistrationTil, streetNameRegistrationTil, streetNumberRegistrationEditText,
          streetNumberRegistrationTil, streetRegistrationEditText, textView7, textView8);
    }
    // id holds the id that failed. Example: if barrier and textView8 are both missing, barrier is
    // checked second and breaks out first, so the message names barrier and textView8 is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the invariant that a binding is never returned with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
