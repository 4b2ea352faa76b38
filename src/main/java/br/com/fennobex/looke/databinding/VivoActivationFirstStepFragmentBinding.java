/*
 * Binds a form-style screen layout with a confirm button, a description, a phone-number field, a
 * privacy-policy check box and a radio group with monthly and weekly buttons. inflate creates the
 * view tree and hands it to bind, which looks up each of the seven children by id. If any is
 * absent, it throws with that view's resource name; otherwise every field is non-null. Reading or
 * reacting to the inputs is left to whoever holds the binding.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class VivoActivationFirstStepFragmentBinding implements ViewBinding {
  /**
   * Root of the screen; bind casts the view passed in to ConstraintLayout, so the layout root must
   * have that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final RadioButton monthlyRadioButton;

  @NonNull
  public final EditText phoneNumberEditText;

  @NonNull
  public final CheckBox privacyPolicyCheckBox;

  @NonNull
  public final RadioGroup radioGroup2;

  @NonNull
  public final RadioButton weeklyRadioButton;

  private VivoActivationFirstStepFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmBtn, @NonNull TextView descriptionTextView,
      @NonNull RadioButton monthlyRadioButton, @NonNull EditText phoneNumberEditText,
      @NonNull CheckBox privacyPolicyCheckBox, @NonNull RadioGroup radioGroup2,
      @NonNull RadioButton weeklyRadioButton) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.descriptionTextView = descriptionTextView;
    this.monthlyRadioButton = monthlyRadioButton;
    this.phoneNumberEditText = phoneNumberEditText;
    this.privacyPolicyCheckBox = privacyPolicyCheckBox;
    this.radioGroup2 = radioGroup2;
    this.weeklyRadioButton = weeklyRadioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VivoActivationFirstStepFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the root gets no parent-based layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VivoActivationFirstStepFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added by hand below, which
    // needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.vivo_activation_first_step_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VivoActivationFirstStepFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, confirmBtn through weeklyRadioButton; the first null breaks out
    // with id still holding that view's id. If, say, only privacyPolicyCheckBox is missing, the
    // first four lookups succeed and the last two never run.
    missingId: {
      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.monthlyRadioButton;
      RadioButton monthlyRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (monthlyRadioButton == null) {
        break missingId;
      }

      id = R.id.phoneNumberEditText;
      EditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.privacyPolicyCheckBox;
      CheckBox privacyPolicyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyCheckBox == null) {
        break missingId;
      }

      // The radio group is looked up on its own even though it may contain the radio buttons; each
      // is found by its own id under rootView.
      id = R.id.radioGroup2;
      RadioGroup radioGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup2 == null) {
        break missingId;
      }

      id = R.id.weeklyRadioButton;
      RadioButton weeklyRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (weeklyRadioButton == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed, which is what makes the @NonNull fields
      // hold.
      return new VivoActivationFirstStepFragmentBinding((ConstraintLayout) rootView, confirmBtn,
          descriptionTextView, monthlyRadioButton, phoneNumberEditText, privacyPolicyCheckBox,
          radioGroup2, weeklyRadioButton);
    }
    // Only a missing view leads here; the resource name makes the message identify which id
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
