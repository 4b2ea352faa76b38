/*
 * Binds the sign_up_first_step_recycler_view_item layout, which holds TextInputLayout and
 * TextInputEditText pairs for the name, last name, email and password ids and their confirmations,
 * plus a button and three text views. inflate builds the tree and passes its root to bind. bind
 * resolves all sixteen child views by id in a fixed order and stops at the first one that is
 * missing. The resulting object only holds final references and keeps no other state, so each new
 * root view needs its own bind call.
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
 * Every public field is non-null once an instance exists, because the only constructor is private
 * and bind calls it only after each lookup has succeeded.
 */
public final class SignUpFirstStepRecyclerViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonNextStep;

  @NonNull
  public final TextInputEditText emailConfirmationEditText;

  @NonNull
  public final TextInputLayout emailConfirmationTil;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailTil;

  @NonNull
  public final TextInputEditText lastnameEditText;

  @NonNull
  public final TextInputLayout lastnameTil;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final TextInputLayout nameTil;

  @NonNull
  public final TextInputEditText passwordConfirmationEditText;

  @NonNull
  public final TextInputLayout passwordConfirmationTil;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordTil;

  @NonNull
  public final TextView requiredFieldsTextView;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  /**
   * Arguments are positional and many share a type, so swapping two TextInputEditText or
   * TextInputLayout arguments still compiles but binds the wrong field; keep this order in step
   * with the call at the end of bind.
   */
  private SignUpFirstStepRecyclerViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonNextStep, @NonNull TextInputEditText emailConfirmationEditText,
      @NonNull TextInputLayout emailConfirmationTil,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailTil,
      @NonNull TextInputEditText lastnameEditText, @NonNull TextInputLayout lastnameTil,
      @NonNull TextInputEditText nameEditText, @NonNull TextInputLayout nameTil,
      @NonNull TextInputEditText passwordConfirmationEditText,
      @NonNull TextInputLayout passwordConfirmationTil,
      @NonNull TextInputEditText passwordEditText, @NonNull TextInputLayout passwordTil,
      @NonNull TextView requiredFieldsTextView, @NonNull TextView textView7,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.buttonNextStep = buttonNextStep;
    this.emailConfirmationEditText = emailConfirmationEditText;
    this.emailConfirmationTil = emailConfirmationTil;
    this.emailEditText = emailEditText;
    this.emailTil = emailTil;
    this.lastnameEditText = lastnameEditText;
    this.lastnameTil = lastnameTil;
    this.nameEditText = nameEditText;
    this.nameTil = nameTil;
    this.passwordConfirmationEditText = passwordConfirmationEditText;
    this.passwordConfirmationTil = passwordConfirmationTil;
    this.passwordEditText = passwordEditText;
    this.passwordTil = passwordTil;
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
  public static SignUpFirstStepRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater does not apply the root's layout_ attributes, so the view
    // gets default params only when a caller later adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpFirstStepRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still yields layout params that fit that parent;
    // the view is added by hand only when asked, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.sign_up_first_step_recycler_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpFirstStepRecyclerViewItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The same button id is also bound by other step layouts; the lookup searches only beneath
      // this rootView, so the view found belongs to this layout.
      id = R.id.buttonNextStep;
      // findChildViewById is generic, so its result is cast to the declared type; a view with this
      // id but another class throws ClassCastException instead of breaking out.
      Button buttonNextStep = ViewBindings.findChildViewById(rootView, id);
      if (buttonNextStep == null) {
        break missingId;
      }

      id = R.id.emailConfirmationEditText;
      TextInputEditText emailConfirmationEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailConfirmationEditText == null) {
        break missingId;
      }

      id = R.id.emailConfirmationTil;
      TextInputLayout emailConfirmationTil = ViewBindings.findChildViewById(rootView, id);
      if (emailConfirmationTil == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailTil;
      TextInputLayout emailTil = ViewBindings.findChildViewById(rootView, id);
      if (emailTil == null) {
        break missingId;
      }

      id = R.id.lastnameEditText;
      TextInputEditText lastnameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastnameEditText == null) {
        break missingId;
      }

      id = R.id.lastnameTil;
      TextInputLayout lastnameTil = ViewBindings.findChildViewById(rootView, id);
      if (lastnameTil == null) {
        break missingId;
      }

      id = R.id.nameEditText;
      TextInputEditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.nameTil;
      TextInputLayout nameTil = ViewBindings.findChildViewById(rootView, id);
      if (nameTil == null) {
        break missingId;
      }

      id = R.id.passwordConfirmationEditText;
      TextInputEditText passwordConfirmationEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmationEditText == null) {
        break missingId;
      }

      id = R.id.passwordConfirmationTil;
      TextInputLayout passwordConfirmationTil = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmationTil == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordTil;
      TextInputLayout passwordTil = ViewBindings.findChildViewById(rootView, id);
      if (passwordTil == null) {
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

      // Reached only when all sixteen lookups found a view; the root cast needs the layout's top
      // element to be a ConstraintLayout.
      return new SignUpFirstStepRecyclerViewItemBinding((ConstraintLayout) rootView, buttonNextStep,
          emailConfirmationEditText, emailConfirmationTil, emailEditText, emailTil,
          lastnameEditText, lastnameTil, nameEditText, nameTil, passwordConfirmationEditText,
          passwordConfirmationTil, passwordEditText, passwordTil, requiredFieldsTextView, textView7,
          textView8);
    }
    // Only the first missing view is named. Example: if emailTil and passwordTil are both absent,
    // emailTil is checked first, so the message names emailTil and passwordTil is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means no caller ever receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
