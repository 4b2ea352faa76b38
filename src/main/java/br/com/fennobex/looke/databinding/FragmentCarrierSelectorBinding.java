/*
 * Binds a screen layout made of a toolbar, a scroll view, a text view, five MaterialCardView cards
 * and six logo images. inflate builds R.layout.fragment_carrier_selector and passes the root to
 * bind. bind resolves those views by id in a fixed order and calls the private constructor. A
 * missing id aborts with a NullPointerException naming the first absent resource, so every field
 * of a returned instance is non-null. getRoot exposes the ConstraintLayout that was passed to
 * bind.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

public final class FragmentCarrierSelectorBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout; it is never searched for by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each card and each logo image is a separate field with its own lookup, so every one of them
   * needs an id in the layout.
   */
  @NonNull
  public final MaterialCardView cardViewClaro;

  @NonNull
  public final MaterialCardView cardViewClaroTv;

  @NonNull
  public final MaterialCardView cardViewPlayhub;

  @NonNull
  public final MaterialCardView cardViewTim;

  @NonNull
  public final MaterialCardView cardViewTimLive;

  @NonNull
  public final ImageView claroLogoImg;

  @NonNull
  public final ImageView claroTvLogoImg;

  @NonNull
  public final ImageView playhubLogoImg;

  @NonNull
  public final ScrollView scrollViewCarrier;

  @NonNull
  public final TextView selectedOperatorTxt;

  @NonNull
  public final ImageView timLiveLogoImg;

  @NonNull
  public final ImageView timLogoImg;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Has no card field paired with it, yet it is still required: bind fails if the layout lacks
   * this id.
   */
  @NonNull
  public final ImageView viewLogoImg;

  /**
   * Private so that instances come only from bind after every lookup succeeded; it only stores the
   * references.
   */
  private FragmentCarrierSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardViewClaro, @NonNull MaterialCardView cardViewClaroTv,
      @NonNull MaterialCardView cardViewPlayhub, @NonNull MaterialCardView cardViewTim,
      @NonNull MaterialCardView cardViewTimLive, @NonNull ImageView claroLogoImg,
      @NonNull ImageView claroTvLogoImg, @NonNull ImageView playhubLogoImg,
      @NonNull ScrollView scrollViewCarrier, @NonNull TextView selectedOperatorTxt,
      @NonNull ImageView timLiveLogoImg, @NonNull ImageView timLogoImg,
      @NonNull MaterialToolbar toolbar, @NonNull ImageView viewLogoImg) {
    this.rootView = rootView;
    this.cardViewClaro = cardViewClaro;
    this.cardViewClaroTv = cardViewClaroTv;
    this.cardViewPlayhub = cardViewPlayhub;
    this.cardViewTim = cardViewTim;
    this.cardViewTimLive = cardViewTimLive;
    this.claroLogoImg = claroLogoImg;
    this.claroTvLogoImg = claroTvLogoImg;
    this.playhubLogoImg = playhubLogoImg;
    this.scrollViewCarrier = scrollViewCarrier;
    this.selectedOperatorTxt = selectedOperatorTxt;
    this.timLiveLogoImg = timLiveLogoImg;
    this.timLogoImg = timLogoImg;
    this.toolbar = toolbar;
    this.viewLogoImg = viewLogoImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarrierSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so the layout's root is always what reaches bind; attaching by
   * hand requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static FragmentCarrierSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_carrier_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarrierSelectorBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so that, after a break, it still holds the id that was not
    // found.
    int id;
    // Any failed lookup breaks out here to the throw below; the return at the end of the block is
    // the only way to skip it.
    missingId: {
      id = R.id.cardViewClaro;
      // findChildViewById yields null when no view under rootView has the id. A view of the wrong
      // class with that id fails the assignment with ClassCastException instead.
      MaterialCardView cardViewClaro = ViewBindings.findChildViewById(rootView, id);
      if (cardViewClaro == null) {
        break missingId;
      }

      id = R.id.cardViewClaroTv;
      MaterialCardView cardViewClaroTv = ViewBindings.findChildViewById(rootView, id);
      if (cardViewClaroTv == null) {
        break missingId;
      }

      id = R.id.cardViewPlayhub;
      MaterialCardView cardViewPlayhub = ViewBindings.findChildViewById(rootView, id);
      if (cardViewPlayhub == null) {
        break missingId;
      }

      id = R.id.cardViewTim;
      MaterialCardView cardViewTim = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTim == null) {
        break missingId;
      }

      id = R.id.cardViewTimLive;
      MaterialCardView cardViewTimLive = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTimLive == null) {
        break missingId;
      }

      id = R.id.claroLogoImg;
      ImageView claroLogoImg = ViewBindings.findChildViewById(rootView, id);
      if (claroLogoImg == null) {
        break missingId;
      }

      id = R.id.claroTvLogoImg;
      ImageView claroTvLogoImg = ViewBindings.findChildViewById(rootView, id);
      if (claroTvLogoImg == null) {
        break missingId;
      }

      id = R.id.playhubLogoImg;
      ImageView playhubLogoImg = ViewBindings.findChildViewById(rootView, id);
      if (playhubLogoImg == null) {
        break missingId;
      }

      id = R.id.scrollViewCarrier;
      ScrollView scrollViewCarrier = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewCarrier == null) {
        break missingId;
      }

      id = R.id.selectedOperatorTxt;
      TextView selectedOperatorTxt = ViewBindings.findChildViewById(rootView, id);
      if (selectedOperatorTxt == null) {
        break missingId;
      }

      id = R.id.timLiveLogoImg;
      ImageView timLiveLogoImg = ViewBindings.findChildViewById(rootView, id);
      if (timLiveLogoImg == null) {
        break missingId;
      }

      id = R.id.timLogoImg;
      ImageView timLogoImg = ViewBindings.findChildViewById(rootView, id);
      if (timLogoImg == null) {
        break missingId;
      }

      // The search covers only views under this root, so a view with the same id elsewhere in the
      // window is not picked up.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewLogoImg;
      ImageView viewLogoImg = ViewBindings.findChildViewById(rootView, id);
      if (viewLogoImg == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new FragmentCarrierSelectorBinding((ConstraintLayout) rootView, cardViewClaro,
          cardViewClaroTv, cardViewPlayhub, cardViewTim, cardViewTimLive, claroLogoImg,
          claroTvLogoImg, playhubLogoImg, scrollViewCarrier, selectedOperatorTxt, timLiveLogoImg,
          timLogoImg, toolbar, viewLogoImg);
    }
    // Example: if the cards and the first three logo images are found but scrollViewCarrier is
    // not, id was last set to R.id.scrollViewCarrier, and that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
