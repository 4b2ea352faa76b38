/*
 * Wraps the item_single_top10_media layout in a typed holder for its card, its two images and its
 * number text. Callers either use an inflate overload, which builds the view tree and hands it to
 * bind, or call bind on a tree they already have. bind looks up each child by id, then either
 * builds the holder or throws an exception that names the first absent view.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class ItemSingleTop10MediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView imageCard;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView planBadgeImageView;

  @NonNull
  public final TextView topNumber;

  /**
   * Private, so instances come only from bind, which has already rejected a null for every
   * argument.
   */
  private ItemSingleTop10MediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView imageCard, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatImageView planBadgeImageView, @NonNull TextView topNumber) {
    this.rootView = rootView;
    this.imageCard = imageCard;
    this.imageView = imageView;
    this.planBadgeImageView = planBadgeImageView;
    this.topNumber = topNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleTop10MediaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleTop10MediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand below; a non-null
    // parent still lets the inflater build matching layout params. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_single_top10_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleTop10MediaBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.imageCard;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.planBadgeImageView;
      AppCompatImageView planBadgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (planBadgeImageView == null) {
        break missingId;
      }

      id = R.id.topNumber;
      TextView topNumber = ViewBindings.findChildViewById(rootView, id);
      if (topNumber == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemSingleTop10MediaBinding((ConstraintLayout) rootView, imageCard, imageView,
          planBadgeImageView, topNumber);
    }
    // id still holds the value set just before the failing break, so the message names the right
    // view; a missing planBadgeImageView, for example, yields its full resource name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
