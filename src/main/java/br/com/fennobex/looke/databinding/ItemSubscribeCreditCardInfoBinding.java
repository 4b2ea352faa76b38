/*
 * Binds the item_subscribe_credit_card_info layout to a holder with typed fields for one image,
 * two texts and three linear layouts. The inflate overloads create the tree and pass it to bind,
 * and bind also accepts a tree inflated elsewhere. bind checks six ids in a fixed order and stops
 * at the first absent one. Either every field is filled and non-null, or no holder is returned.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

/**
 * Each lookup happens once in bind, so callers read these final fields instead of searching the
 * tree again.
 */
public final class ItemSubscribeCreditCardInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView creditCardHasCorrectImg;

  @NonNull
  public final TextView creditCardOnFileTextView;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final TextView swithCreditCardTextView;

  /**
   * Reached only from bind, after every required view has been found.
   */
  private ItemSubscribeCreditCardInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView creditCardHasCorrectImg, @NonNull TextView creditCardOnFileTextView,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull TextView swithCreditCardTextView) {
    this.rootView = rootView;
    this.creditCardHasCorrectImg = creditCardHasCorrectImg;
    this.creditCardOnFileTextView = creditCardOnFileTextView;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.swithCreditCardTextView = swithCreditCardTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscribeCreditCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscribeCreditCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not passed to the inflater; the manual addView below does the
    // attaching, and a null parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_subscribe_credit_card_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscribeCreditCardInfoBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out of the block to the error below.
    int id;
    missingId: {
      // Lookups run in field order. If both this view and swithCreditCardTextView are absent, only
      // this one is reported, because the first break ends the block.
      id = R.id.creditCardHasCorrectImg;
      ImageView creditCardHasCorrectImg = ViewBindings.findChildViewById(rootView, id);
      if (creditCardHasCorrectImg == null) {
        break missingId;
      }

      id = R.id.creditCardOnFileTextView;
      TextView creditCardOnFileTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditCardOnFileTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.swithCreditCardTextView;
      TextView swithCreditCardTextView = ViewBindings.findChildViewById(rootView, id);
      if (swithCreditCardTextView == null) {
        break missingId;
      }

      // The root is both the cast holder root and the view searched above, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ItemSubscribeCreditCardInfoBinding((ConstraintLayout) rootView,
          creditCardHasCorrectImg, creditCardOnFileTextView, linearLayout1, linearLayout2,
          linearLayout3, swithCreditCardTextView);
    }
    // The label and this string share a name without clashing, because Java keeps labels and
    // variables in separate namespaces. id is whatever was last assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
