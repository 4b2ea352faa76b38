/*
 * Wraps one inflated list-item layout and exposes its plan description, image, name and price
 * views as typed, non-null fields. Both inflate overloads end in bind, and callers holding an
 * existing view can call bind directly. bind builds an instance only when all four children are
 * found and otherwise throws, so no instance holds a null view.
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

public final class SubscribedSubscriptionRecyclerViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView planDescriptionTextView;

  @NonNull
  public final ImageView planImageView;

  @NonNull
  public final TextView planNameTextView;

  @NonNull
  public final TextView planPriceTextView;

  private SubscribedSubscriptionRecyclerViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView planDescriptionTextView, @NonNull ImageView planImageView,
      @NonNull TextView planNameTextView, @NonNull TextView planPriceTextView) {
    this.rootView = rootView;
    this.planDescriptionTextView = planDescriptionTextView;
    this.planImageView = planImageView;
    this.planNameTextView = planNameTextView;
    this.planPriceTextView = planPriceTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribedSubscriptionRecyclerViewItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribedSubscriptionRecyclerViewItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so layout params resolve against it, but attaching is done by the check
    // below; with attachToParent true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.subscribed_subscription_recycler_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribedSubscriptionRecyclerViewItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves the id of the first missing view
    // in field order, and later views are not looked up.
    missingId: {
      id = R.id.planDescriptionTextView;
      TextView planDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (planDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.planImageView;
      ImageView planImageView = ViewBindings.findChildViewById(rootView, id);
      if (planImageView == null) {
        break missingId;
      }

      id = R.id.planNameTextView;
      TextView planNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (planNameTextView == null) {
        break missingId;
      }

      id = R.id.planPriceTextView;
      TextView planPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (planPriceTextView == null) {
        break missingId;
      }

      return new SubscribedSubscriptionRecyclerViewItemBinding((ConstraintLayout) rootView,
          planDescriptionTextView, planImageView, planNameTextView, planPriceTextView);
    }
    // Turns that numeric id into its resource name, so the message names the missing view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
