/*
 * Binds the media list layout, which has an optional loading ProgressBar, a list view, a section
 * image and a title text. bind requires the last three and a ConstraintLayout root. The progress
 * bar is looked up but never checked, so it can be null while the other fields are always set.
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

public final class ItemMediaListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null, unlike the loadingPb of the landscape and top-10 bindings, so show or hide calls
   * on it need a null test.
   */
  @Nullable
  public final ProgressBar loadingPb;

  /**
   * Plain View type: any view under this id passes, and RecyclerView methods need a cast.
   */
  @NonNull
  public final View recyclerView;

  @NonNull
  public final ImageView sectionImg;

  @NonNull
  public final TextView titleTxt;

  private ItemMediaListBinding(@NonNull ConstraintLayout rootView, @Nullable ProgressBar loadingPb,
      @NonNull View recyclerView, @NonNull ImageView sectionImg, @NonNull TextView titleTxt) {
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
  public static ItemMediaListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_media_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up before the checked views and without assigning id, so a missing progress bar
      // neither stops bind nor appears in the error message.
      ProgressBar loadingPb = ViewBindings.findChildViewById(rootView, R.id.loadingPb);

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

      return new ItemMediaListBinding((ConstraintLayout) rootView, loadingPb, recyclerView,
          sectionImg, titleTxt);
    }
    // Only reached through a break, when id holds the first missing required view. For example, it
    // names sectionImg if the list view exists but the image does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
