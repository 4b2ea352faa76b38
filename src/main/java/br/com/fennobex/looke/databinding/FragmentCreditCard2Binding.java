/*
 * Binds a layout with a button, four EditText fields and a TextView. inflate builds
 * R.layout.fragment_credit_card_2 and passes its root to bind, which finds the children by id and
 * hands them to the private constructor. The root itself is also exposed as the field main, so
 * main and getRoot return the same ConstraintLayout. Any absent child stops binding with a
 * NullPointerException naming its resource.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class FragmentCreditCard2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final EditText creditCardCVVEditText;

  @NonNull
  public final EditText creditCardExpirationDateEditText;

  @NonNull
  public final EditText creditCardHolderEditText;

  @NonNull
  public final EditText creditCardNumberEditText;

  /**
   * Not looked up: bind assigns it the root view itself, so it is always the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView textView9;

  private FragmentCreditCard2Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmBtn, @NonNull EditText creditCardCVVEditText,
      @NonNull EditText creditCardExpirationDateEditText,
      @NonNull EditText creditCardHolderEditText, @NonNull EditText creditCardNumberEditText,
      @NonNull ConstraintLayout main, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.creditCardCVVEditText = creditCardCVVEditText;
    this.creditCardExpirationDateEditText = creditCardExpirationDateEditText;
    this.creditCardHolderEditText = creditCardHolderEditText;
    this.creditCardNumberEditText = creditCardNumberEditText;
    this.main = main;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditCard2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so the returned root is the layout's own; attaching by hand needs
   * a non-null parent when attachToParent is true.
   */
  @NonNull
  public static FragmentCreditCard2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_credit_card_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditCard2Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, and a failed lookup breaks out to the throw, so the reported
    // id is always the first one missing.
    missingId: {
      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.creditCardCVVEditText;
      EditText creditCardCVVEditText = ViewBindings.findChildViewById(rootView, id);
      if (creditCardCVVEditText == null) {
        break missingId;
      }

      id = R.id.creditCardExpirationDateEditText;
      EditText creditCardExpirationDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (creditCardExpirationDateEditText == null) {
        break missingId;
      }

      id = R.id.creditCardHolderEditText;
      EditText creditCardHolderEditText = ViewBindings.findChildViewById(rootView, id);
      if (creditCardHolderEditText == null) {
        break missingId;
      }

      id = R.id.creditCardNumberEditText;
      EditText creditCardNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (creditCardNumberEditText == null) {
        break missingId;
      }

      // The root is reused rather than searched for, so no null check is needed and id is left
      // unchanged. The next lookup sets id again before it could be reported. A wrong root type
      // fails this cast with ClassCastException before textView9 is ever searched.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // Casts rootView again; both casts yield the same object, so main and getRoot refer to one
      // view.
      return new FragmentCreditCard2Binding((ConstraintLayout) rootView, confirmBtn,
          creditCardCVVEditText, creditCardExpirationDateEditText, creditCardHolderEditText,
          creditCardNumberEditText, main, textView9);
    }
    // Example: with the button and all four EditText fields present but textView9 absent, id holds
    // R.id.textView9 and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
