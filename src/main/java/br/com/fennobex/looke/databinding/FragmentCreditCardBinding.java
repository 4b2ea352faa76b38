/*
 * Holds direct references to the views of the credit-card layout, so callers reach them without
 * repeated lookups. Both inflate overloads build the view tree from R.layout.fragment_credit_card
 * and pass its root to bind. bind finds each required child by id and hands all of them to the
 * private constructor, and the resulting object never changes. bind stops at the first child it
 * cannot find and throws, so an instance exists only when every listed view is present. getRoot
 * returns the same ConstraintLayout that main refers to.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

import com.google.android.material.textfield.TextInputLayout;

public final class FragmentCreditCardBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. main points at this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardBankLogoImageView;

  @NonNull
  public final ImageView cardBrandImageView;

  @NonNull
  public final TextInputLayout cardExpirationDateTextInputLayout;

  @NonNull
  public final TextView cardExpirationDateTextView;

  @NonNull
  public final TextView cardHolderNameTextView;

  @NonNull
  public final TextInputLayout cardHolderTextInputLayout;

  @NonNull
  public final TextInputLayout cardNumberTextInputLayout;

  @NonNull
  public final TextView cardNumberTextView;

  @NonNull
  public final TextInputLayout cardSecurityCodeTextInputLayout;

  @NonNull
  public final ImageView cardTemplateImageView;

  @NonNull
  public final Button confirmBtn;

  /**
   * Same instance as rootView, because bind casts the root and passes it in twice. It is not a
   * separate child view.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView textView9;

  /**
   * Private, so instances come only from bind, which has already checked every view argument
   * against null.
   */
  private FragmentCreditCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cardBankLogoImageView, @NonNull ImageView cardBrandImageView,
      @NonNull TextInputLayout cardExpirationDateTextInputLayout,
      @NonNull TextView cardExpirationDateTextView, @NonNull TextView cardHolderNameTextView,
      @NonNull TextInputLayout cardHolderTextInputLayout,
      @NonNull TextInputLayout cardNumberTextInputLayout, @NonNull TextView cardNumberTextView,
      @NonNull TextInputLayout cardSecurityCodeTextInputLayout,
      @NonNull ImageView cardTemplateImageView, @NonNull Button confirmBtn,
      @NonNull ConstraintLayout main, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.cardBankLogoImageView = cardBankLogoImageView;
    this.cardBrandImageView = cardBrandImageView;
    this.cardExpirationDateTextInputLayout = cardExpirationDateTextInputLayout;
    this.cardExpirationDateTextView = cardExpirationDateTextView;
    this.cardHolderNameTextView = cardHolderNameTextView;
    this.cardHolderTextInputLayout = cardHolderTextInputLayout;
    this.cardNumberTextInputLayout = cardNumberTextInputLayout;
    this.cardNumberTextView = cardNumberTextView;
    this.cardSecurityCodeTextInputLayout = cardSecurityCodeTextInputLayout;
    this.cardTemplateImageView = cardTemplateImageView;
    this.confirmBtn = confirmBtn;
    this.main = main;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached to a container nor given layout parameters
    // from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the inflater returns the layout's
    // own root rather than the parent. A non-null parent still supplies the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_credit_card, parent, false);
    // Attaching by hand keeps the returned root the layout's own. A true flag with a null parent
    // fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditCardBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so after a break id names the view that was not found.
    int id;
    // Labelled block: a failed lookup breaks out to the error code after it, while full success
    // returns from inside it.
    missingId: {
      id = R.id.cardBankLogoImageView;
      // findChildViewById searches the views under rootView and yields null when no view carries
      // the id.
      ImageView cardBankLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (cardBankLogoImageView == null) {
        break missingId;
      }

      id = R.id.cardBrandImageView;
      ImageView cardBrandImageView = ViewBindings.findChildViewById(rootView, id);
      if (cardBrandImageView == null) {
        break missingId;
      }

      id = R.id.cardExpirationDateTextInputLayout;
      TextInputLayout cardExpirationDateTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardExpirationDateTextInputLayout == null) {
        break missingId;
      }

      id = R.id.cardExpirationDateTextView;
      TextView cardExpirationDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardExpirationDateTextView == null) {
        break missingId;
      }

      id = R.id.cardHolderNameTextView;
      TextView cardHolderNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardHolderNameTextView == null) {
        break missingId;
      }

      id = R.id.cardHolderTextInputLayout;
      TextInputLayout cardHolderTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardHolderTextInputLayout == null) {
        break missingId;
      }

      id = R.id.cardNumberTextInputLayout;
      TextInputLayout cardNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberTextInputLayout == null) {
        break missingId;
      }

      id = R.id.cardNumberTextView;
      TextView cardNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberTextView == null) {
        break missingId;
      }

      id = R.id.cardSecurityCodeTextInputLayout;
      TextInputLayout cardSecurityCodeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardSecurityCodeTextInputLayout == null) {
        break missingId;
      }

      id = R.id.cardTemplateImageView;
      ImageView cardTemplateImageView = ViewBindings.findChildViewById(rootView, id);
      if (cardTemplateImageView == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      // The cast runs after eleven lookups. If an earlier child is missing, the missing-id error
      // wins; if only textView9 is absent and the root is not a ConstraintLayout,
      // ClassCastException comes first.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. rootView is cast again here and fills both
      // the root slot and the main slot.
      return new FragmentCreditCardBinding((ConstraintLayout) rootView, cardBankLogoImageView,
          cardBrandImageView, cardExpirationDateTextInputLayout, cardExpirationDateTextView,
          cardHolderNameTextView, cardHolderTextInputLayout, cardNumberTextInputLayout,
          cardNumberTextView, cardSecurityCodeTextInputLayout, cardTemplateImageView, confirmBtn,
          main, textView9);
    }
    // Turns the integer id into its resource name for the message. For example, if confirmBtn is
    // absent, id still holds R.id.confirmBtn at the break, so that name is reported. The String
    // may share the label's name because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view in lookup order is reported, even if later ones are missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
