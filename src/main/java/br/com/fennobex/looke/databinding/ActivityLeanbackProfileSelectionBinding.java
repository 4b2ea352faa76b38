/*
 * Gives the TV profile picker typed access to its loading bar and its list. inflate reads the
 * layout and hands its root to bind. bind looks both children up by id and builds the holder only
 * when both exist. The root must be a FrameLayout, since bind casts it. The first absent id stops
 * the lookup, and a NullPointerException names that id's resource.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

/**
 * Holds the views of activity_leanback_profile_selection: the profile row and its loading indicator.
 */
public final class ActivityLeanbackProfileSelectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadingPb;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityLeanbackProfileSelectionBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loadingPb, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.loadingPb = loadingPb;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeanbackProfileSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeanbackProfileSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attaching and is added afterwards, so bind always
    // receives the layout's own root rather than the parent. With attachToParent true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.activity_leanback_profile_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeanbackProfileSelectionBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block holds the lookups. A failed lookup breaks out with id still set to the
    // missing view's id, and the code after the block turns that id into the error message.
    missingId: {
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

      return new ActivityLeanbackProfileSelectionBinding((FrameLayout) rootView, loadingPb, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
