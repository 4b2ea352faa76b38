/*
 * Binds the landscape media list layout: a loading ProgressBar, a list view, a section image and a
 * title text, plus the root itself exposed under a second name. inflate passes the inflated tree
 * to bind, which requires all four children. bind checks them in the order loadingPb,
 * recyclerView, sectionImg, titleTxt and throws a NullPointerException naming the first one
 * missing.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class ItemMediaLandscapeListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingPb;

  /**
   * Refers to the same object as rootView; bind sets both from the one root view.
   */
  @NonNull
  public final ConstraintLayout mediaLandscapeListConstraint;

  /**
   * Typed as View, so any widget under this id satisfies the lookup. List-specific calls such as
   * setting an adapter need a cast.
   */
  @NonNull
  public final View recyclerView;

  @NonNull
  public final ImageView sectionImg;

  @NonNull
  public final TextView titleTxt;

  private ItemMediaLandscapeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingPb, @NonNull ConstraintLayout mediaLandscapeListConstraint,
      @NonNull View recyclerView, @NonNull ImageView sectionImg, @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.loadingPb = loadingPb;
    this.mediaLandscapeListConstraint = mediaLandscapeListConstraint;
    this.recyclerView = recyclerView;
    this.sectionImg = sectionImg;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaLandscapeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaLandscapeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. The root is attached separately so that
    // inflate always returns this layout's own root.
    View root = inflater.inflate(R.layout.item_media_landscape_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaLandscapeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loadingPb;
      ProgressBar loadingPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingPb == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, because findChildViewById only searches
      // below the root. No id is assigned for it, so this step is never the one named as missing.
      ConstraintLayout mediaLandscapeListConstraint = (ConstraintLayout) rootView;

      id = R.id.recyclerView;
      View recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sectionImg;
      ImageView sectionImg = ViewBindings.findChildViewById(rootView, id);
      if (sectionImg == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      return new ItemMediaLandscapeListBinding((ConstraintLayout) rootView, loadingPb,
          mediaLandscapeListConstraint, recyclerView, sectionImg, titleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
