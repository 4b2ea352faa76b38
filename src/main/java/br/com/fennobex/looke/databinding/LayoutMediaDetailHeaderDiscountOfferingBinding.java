/*
 * Binds the layout_media_detail_header_discount_offering layout to a holder with one button, three
 * texts, a linear layout and an image that may be absent. The inflate overloads create the tree
 * and call bind, which looks up each id in order. Five of the lookups must succeed or bind throws
 * naming the missing id. imageView7 is stored even when null, so callers must check it before use.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class LayoutMediaDetailHeaderDiscountOfferingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button discountSubscribeBtn;

  /**
   * Null whenever the inflated layout has no child with this id; every other field is guaranteed
   * non-null once bind returns.
   */
  @Nullable
  public final ImageView imageView7;

  @NonNull
  public final TextView purchaseDiscountDescriptionTxt;

  @NonNull
  public final TextView rentalDiscountDescriptionTxt;

  @NonNull
  public final LinearLayout textHolderLinearLayout;

  @NonNull
  public final TextView textView15;

  /**
   * Accepts a null imageView7 but expects all other arguments to be present, as bind ensures.
   */
  private LayoutMediaDetailHeaderDiscountOfferingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button discountSubscribeBtn, @Nullable ImageView imageView7,
      @NonNull TextView purchaseDiscountDescriptionTxt,
      @NonNull TextView rentalDiscountDescriptionTxt,
      @NonNull LinearLayout textHolderLinearLayout, @NonNull TextView textView15) {
    this.rootView = rootView;
    this.discountSubscribeBtn = discountSubscribeBtn;
    this.imageView7 = imageView7;
    this.purchaseDiscountDescriptionTxt = purchaseDiscountDescriptionTxt;
    this.rentalDiscountDescriptionTxt = rentalDiscountDescriptionTxt;
    this.textHolderLinearLayout = textHolderLinearLayout;
    this.textView15 = textView15;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMediaDetailHeaderDiscountOfferingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Produces an unattached root, with no parent layout params applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMediaDetailHeaderDiscountOfferingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that attaching goes through addView below. A parent is required only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_media_detail_header_discount_offering, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMediaDetailHeaderDiscountOfferingBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.discountSubscribeBtn;
      Button discountSubscribeBtn = ViewBindings.findChildViewById(rootView, id);
      if (discountSubscribeBtn == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants
      id = R.id.imageView7;
      // No null check follows, so a null here never reaches the error path. The next step
      // overwrites id, so a later failure still reports its own id rather than imageView7.
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.purchaseDiscountDescriptionTxt;
      TextView purchaseDiscountDescriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (purchaseDiscountDescriptionTxt == null) {
        break missingId;
      }

      id = R.id.rentalDiscountDescriptionTxt;
      TextView rentalDiscountDescriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (rentalDiscountDescriptionTxt == null) {
        break missingId;
      }

      id = R.id.textHolderLinearLayout;
      LinearLayout textHolderLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (textHolderLinearLayout == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new LayoutMediaDetailHeaderDiscountOfferingBinding((ConstraintLayout) rootView,
          discountSubscribeBtn, imageView7, purchaseDiscountDescriptionTxt,
          rentalDiscountDescriptionTxt, textHolderLinearLayout, textView15);
    }
    // Only the five required ids can appear in this message, since only their checks break out of
    // the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
