/*
 * Wraps the view tree of the media detail header layout and keeps a typed reference to each of its
 * identified child views, so callers avoid repeated lookups. Both inflate overloads build the tree
 * from the layout resource and hand it to bind. bind finds every child by id and calls the private
 * constructor, and it can also be used alone on a tree inflated elsewhere. Views that bind checks
 * are exposed as non-null fields, while seven are looked up without a check and may be null. A
 * missing checked view stops bind with a NullPointerException naming that view's id.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

import com.fennobex.mediaDetail.custom.BlurredImageView;

public final class ItemMediaDetailHeaderBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts whatever view it receives to ConstraintLayout, so a root
   * of any other type fails with a ClassCastException when the binding is built.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addToFavoritesButton;

  @NonNull
  public final AppCompatImageView addToWatchLaterButton;

  @NonNull
  public final BlurredImageView backgroundImageView;

  @NonNull
  public final LinearLayout backgroundLinearLayout;

  @NonNull
  public final ImageView censureImageView;

  @NonNull
  public final CardView coverCardView;

  @NonNull
  public final AppCompatImageView coverImageView;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * Typed as plain View, so the lookup succeeds for whatever widget carries this id.
   * Layout-specific methods need a cast by the caller.
   */
  @NonNull
  public final View detailLinearLayout;

  @NonNull
  public final TextView detailTextView;

  @NonNull
  public final LinearLayout discountLinearLayout;

  @NonNull
  public final ImageButton dislike;

  /**
   * The three download views are found without a check and stay null when the layout lacks their
   * ids. Each use needs a null test, and bind does not fail when they are absent.
   */
  @Nullable
  public final Button downloadButton;

  @Nullable
  public final ConstraintLayout downloadContainer;

  @Nullable
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final ImageView gradientImageView;

  @NonNull
  public final ImageButton like;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Button purchaseButton;

  /**
   * Declared as Button; since Button extends TextView, setText works on it as on any text view.
   */
  @NonNull
  public final Button releaseDateTv;

  @NonNull
  public final Button rentButton;

  /**
   * Optional like the download views: it is null when the id is absent, and bind goes on without
   * it.
   */
  @Nullable
  public final ImageButton shareButton;

  @NonNull
  public final Button subscribeButton;

  /**
   * Both optional text views may be null. bind neither assigns id for them nor checks them, so
   * their absence never appears in the missing-view message.
   */
  @Nullable
  public final TextView textView;

  @Nullable
  public final TextView textView12;

  @NonNull
  public final LinearLayout titleLinearLayout;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final ImageView trailerImageView;

  /**
   * May be null even though traitsRecyclerView is required, so code that shows or hides the
   * container must test it even when the list is present.
   */
  @Nullable
  public final LinearLayout traitsContainer;

  @NonNull
  public final RecyclerView traitsRecyclerView;

  @NonNull
  public final LinearLayout tvodButtonsLinearLayout;

  /**
   * Private, so instances come only from bind after every required lookup has succeeded; it just
   * stores the references it is given.
   */
  private ItemMediaDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView addToFavoritesButton,
      @NonNull AppCompatImageView addToWatchLaterButton,
      @NonNull BlurredImageView backgroundImageView, @NonNull LinearLayout backgroundLinearLayout,
      @NonNull ImageView censureImageView, @NonNull CardView coverCardView,
      @NonNull AppCompatImageView coverImageView, @NonNull TextView descriptionTextView,
      @NonNull View detailLinearLayout, @NonNull TextView detailTextView,
      @NonNull LinearLayout discountLinearLayout, @NonNull ImageButton dislike,
      @Nullable Button downloadButton, @Nullable ConstraintLayout downloadContainer,
      @Nullable ProgressBar downloadProgressBar, @NonNull ImageView gradientImageView,
      @NonNull ImageButton like, @NonNull LinearLayout linearLayout,
      @NonNull Button purchaseButton, @NonNull Button releaseDateTv, @NonNull Button rentButton,
      @Nullable ImageButton shareButton, @NonNull Button subscribeButton, @Nullable TextView textView,
      @Nullable TextView textView12, @NonNull LinearLayout titleLinearLayout,
      @NonNull TextView titleTxt, @NonNull ImageView trailerImageView,
      @Nullable LinearLayout traitsContainer, @NonNull RecyclerView traitsRecyclerView,
      @NonNull LinearLayout tvodButtonsLinearLayout) {
    this.rootView = rootView;
    this.addToFavoritesButton = addToFavoritesButton;
    this.addToWatchLaterButton = addToWatchLaterButton;
    this.backgroundImageView = backgroundImageView;
    this.backgroundLinearLayout = backgroundLinearLayout;
    this.censureImageView = censureImageView;
    this.coverCardView = coverCardView;
    this.coverImageView = coverImageView;
    this.descriptionTextView = descriptionTextView;
    this.detailLinearLayout = detailLinearLayout;
    this.detailTextView = detailTextView;
    this.discountLinearLayout = discountLinearLayout;
    this.dislike = dislike;
    this.downloadButton = downloadButton;
    this.downloadContainer = downloadContainer;
    this.downloadProgressBar = downloadProgressBar;
    this.gradientImageView = gradientImageView;
    this.like = like;
    this.linearLayout = linearLayout;
    this.purchaseButton = purchaseButton;
    this.releaseDateTv = releaseDateTv;
    this.rentButton = rentButton;
    this.shareButton = shareButton;
    this.subscribeButton = subscribeButton;
    this.textView = textView;
    this.textView12 = textView12;
    this.titleLinearLayout = titleLinearLayout;
    this.titleTxt = titleTxt;
    this.trailerImageView = trailerImageView;
    this.traitsContainer = traitsContainer;
    this.traitsRecyclerView = traitsRecyclerView;
    this.tvodButtonsLinearLayout = tvodButtonsLinearLayout;
  }

  /**
   * Returns the same view that was passed to bind, typed as ConstraintLayout. This is the view to
   * attach to a parent when inflate was called without attaching.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes get no parent to resolve
   * against, and the root is not attached.
   */
  @NonNull
  public static ItemMediaDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it. attachToRoot
    // stays false and attaching is done by hand below, so the returned root is always the layout's
    // own root and never the parent.
    View root = inflater.inflate(R.layout.item_media_detail_header, parent, false);
    // attachToParent set to true with a null parent throws at addView, so callers asking to attach
    // must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaDetailHeaderBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up. Each checked lookup assigns it first, so when a
    // check breaks out it still names the view that was not found.
    int id;
    // Every failed check breaks out of this labeled block, skipping the return and landing on the
    // error path after the block.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. For example, if both
      // coverImageView and titleTxt are absent, the error names coverImageView because it is
      // checked first.
      id = R.id.addToFavoritesButton;
      // findChildViewById searches the children of rootView, not rootView itself. Its generic
      // return takes the variable's type, so a view of another class under this id fails with
      // ClassCastException.
      AppCompatImageView addToFavoritesButton = ViewBindings.findChildViewById(rootView, id);
      if (addToFavoritesButton == null) {
        break missingId;
      }

      id = R.id.addToWatchLaterButton;
      AppCompatImageView addToWatchLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (addToWatchLaterButton == null) {
        break missingId;
      }

      id = R.id.backgroundImageView;
      BlurredImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.backgroundLinearLayout;
      LinearLayout backgroundLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLinearLayout == null) {
        break missingId;
      }

      id = R.id.censureImageView;
      ImageView censureImageView = ViewBindings.findChildViewById(rootView, id);
      if (censureImageView == null) {
        break missingId;
      }

      id = R.id.coverCardView;
      CardView coverCardView = ViewBindings.findChildViewById(rootView, id);
      if (coverCardView == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      AppCompatImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.detailLinearLayout;
      View detailLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLinearLayout == null) {
        break missingId;
      }

      id = R.id.detailTextView;
      TextView detailTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView == null) {
        break missingId;
      }

      id = R.id.discountLinearLayout;
      LinearLayout discountLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLinearLayout == null) {
        break missingId;
      }

      id = R.id.dislike;
      ImageButton dislike = ViewBindings.findChildViewById(rootView, id);
      if (dislike == null) {
        break missingId;
      }

      // Optional lookups skip the id assignment and the null check, so a miss leaves the field
      // null and bind continues.
      Button downloadButton = ViewBindings.findChildViewById(rootView, R.id.downloadButton);

      ConstraintLayout downloadContainer = ViewBindings.findChildViewById(rootView, R.id.downloadContainer);

      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, R.id.downloadProgressBar);

      id = R.id.gradientImageView;
      ImageView gradientImageView = ViewBindings.findChildViewById(rootView, id);
      if (gradientImageView == null) {
        break missingId;
      }

      id = R.id.like;
      ImageButton like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.purchaseButton;
      Button purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.releaseDateTv;
      Button releaseDateTv = ViewBindings.findChildViewById(rootView, id);
      if (releaseDateTv == null) {
        break missingId;
      }

      id = R.id.rentButton;
      Button rentButton = ViewBindings.findChildViewById(rootView, id);
      if (rentButton == null) {
        break missingId;
      }

      ImageButton shareButton = ViewBindings.findChildViewById(rootView, R.id.shareButton);

      id = R.id.subscribeButton;
      Button subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      TextView textView = ViewBindings.findChildViewById(rootView, R.id.textView);

      TextView textView12 = ViewBindings.findChildViewById(rootView, R.id.textView12);

      id = R.id.titleLinearLayout;
      LinearLayout titleLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLinearLayout == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.trailerImageView;
      ImageView trailerImageView = ViewBindings.findChildViewById(rootView, id);
      if (trailerImageView == null) {
        break missingId;
      }

      LinearLayout traitsContainer = ViewBindings.findChildViewById(rootView, R.id.traitsContainer);

      id = R.id.traitsRecyclerView;
      RecyclerView traitsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (traitsRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvodButtonsLinearLayout;
      LinearLayout tvodButtonsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvodButtonsLinearLayout == null) {
        break missingId;
      }

      // Reached only when every checked view was found. The root cast happens here, so an
      // unexpected root type is the last thing that can fail.
      return new ItemMediaDetailHeaderBinding((ConstraintLayout) rootView, addToFavoritesButton,
          addToWatchLaterButton, backgroundImageView, backgroundLinearLayout, censureImageView,
          coverCardView, coverImageView, descriptionTextView, detailLinearLayout, detailTextView,
          discountLinearLayout, dislike, downloadButton, downloadContainer, downloadProgressBar,
          gradientImageView, like, linearLayout, purchaseButton, releaseDateTv, rentButton,
          shareButton, subscribeButton, textView, textView12, titleLinearLayout, titleTxt,
          trailerImageView, traitsContainer, traitsRecyclerView, tvodButtonsLinearLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required id therefore fails when bind runs, not at the first use of the
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
