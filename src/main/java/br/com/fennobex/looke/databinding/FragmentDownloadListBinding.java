/*
 * Binds the download-list layout. The inflate overloads build the tree from
 * R.layout.fragment_download_list and pass the root to bind, which looks up the message text and
 * the list by id and returns a holder that never changes. If either child is absent bind throws,
 * and both getRoot and main give the root ConstraintLayout.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class FragmentDownloadListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView messageTxt;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentDownloadListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull TextView messageTxt,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.main = main;
    this.messageTxt = messageTxt;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root. A given parent only supplies
    // layout parameters until addView below.
    View root = inflater.inflate(R.layout.fragment_download_list, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as main. Casting it before any lookup means a root of another type
      // fails with ClassCastException before any id is checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // id is set before each lookup so the error path names whichever view was missing.
      id = R.id.messageTxt;
      TextView messageTxt = ViewBindings.findChildViewById(rootView, id);
      if (messageTxt == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentDownloadListBinding((ConstraintLayout) rootView, main, messageTxt,
          recyclerView);
    }
    // Maps the last id tried to its resource name. For example, a layout lacking recyclerView but
    // holding messageTxt yields a message ending in the recyclerView name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
