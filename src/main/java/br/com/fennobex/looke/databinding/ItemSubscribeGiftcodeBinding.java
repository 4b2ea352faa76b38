/*
 * Gives typed access to the gift code text and the remove image in the item_subscribe_giftcode
 * layout. inflate creates the tree and passes it to bind; bind finds both children by id and
 * builds the holder only when both exist.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class ItemSubscribeGiftcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView giftCodeTextView;

  @NonNull
  public final ImageView removeGiftCardImg;

  private ItemSubscribeGiftcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView giftCodeTextView, @NonNull ImageView removeGiftCardImg) {
    this.rootView = rootView;
    this.giftCodeTextView = giftCodeTextView;
    this.removeGiftCardImg = removeGiftCardImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscribeGiftcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // The resulting root has no parent, so the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscribeGiftcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView below rather than through the inflater, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_subscribe_giftcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscribeGiftcodeBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.giftCodeTextView;
      TextView giftCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (giftCodeTextView == null) {
        break missingId;
      }

      id = R.id.removeGiftCardImg;
      ImageView removeGiftCardImg = ViewBindings.findChildViewById(rootView, id);
      if (removeGiftCardImg == null) {
        break missingId;
      }

      // Needs a ConstraintLayout root; another root type throws ClassCastException at this cast.
      return new ItemSubscribeGiftcodeBinding((ConstraintLayout) rootView, giftCodeTextView,
          removeGiftCardImg);
    }
    // If giftCodeTextView is missing, id is still its id here, so the exception names
    // giftCodeTextView rather than removeGiftCardImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
