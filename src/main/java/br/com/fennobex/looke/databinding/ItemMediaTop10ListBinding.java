/*
 * Binds the top-10 media list layout: a loading ProgressBar, a RecyclerView, a section image and a
 * title text, all required. inflate builds the tree and hands it to bind, which looks the four
 * children up in that order. bind stops at the first miss with a NullPointerException carrying the
 * missing id's resource name, and otherwise returns a binding around the ConstraintLayout root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class ItemMediaTop10ListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingPb;

  /**
   * Typed as RecyclerView, so callers can set an adapter without casting. The lookup's inferred
   * cast fails with ClassCastException if the view under this id is some other widget.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView sectionImg;

  @NonNull
  public final TextView titleTxt;

  private ItemMediaTop10ListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingPb, @NonNull RecyclerView recyclerView,
      @NonNull ImageView sectionImg, @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.loadingPb = loadingPb;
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
  public static ItemMediaTop10ListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaTop10ListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_media_top10_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaTop10ListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the plain media list binding, the progress bar is checked here, so its absence
      // makes bind throw.
      id = R.id.loadingPb;
      ProgressBar loadingPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingPb == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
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

      return new ItemMediaTop10ListBinding((ConstraintLayout) rootView, loadingPb, recyclerView,
          sectionImg, titleTxt);
    }
    // Converts the stored id into its package:id/name form, so a missing titleTxt produces a
    // message ending in that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
