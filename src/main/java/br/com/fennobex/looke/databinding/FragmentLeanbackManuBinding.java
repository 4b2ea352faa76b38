/*
 * Binds the leanback menu layout: three image buttons, a LinearLayout and a text view. inflate
 * builds the tree from R.layout.fragment_leanback_manu and passes its root to bind. bind looks up
 * the five children by id in a fixed order and returns a holder that never changes. Binding stops
 * at the first child not found, throwing with that child's resource name. getRoot returns the root
 * ConstraintLayout; this holder has no separate main field.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class FragmentLeanbackManuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton homeBtn;

  @NonNull
  public final ImageButton libraryBtn;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final ImageButton searchBtn;

  @NonNull
  public final TextView textView2;

  private FragmentLeanbackManuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton homeBtn, @NonNull ImageButton libraryBtn,
      @NonNull LinearLayout linearLayout5, @NonNull ImageButton searchBtn,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.homeBtn = homeBtn;
    this.libraryBtn = libraryBtn;
    this.linearLayout5 = linearLayout5;
    this.searchBtn = searchBtn;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeanbackManuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeanbackManuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own root. The parent only
    // provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_leanback_manu, parent, false);
    // Attaches by hand. A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeanbackManuBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks to the error code below, and success returns from
    // inside.
    missingId: {
      // id is updated before every lookup so that, after a break, it identifies the view that was
      // missing.
      id = R.id.homeBtn;
      ImageButton homeBtn = ViewBindings.findChildViewById(rootView, id);
      if (homeBtn == null) {
        break missingId;
      }

      id = R.id.libraryBtn;
      ImageButton libraryBtn = ViewBindings.findChildViewById(rootView, id);
      if (libraryBtn == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      ImageButton searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups. Missing children are therefore
      // reported before a root of the wrong type raises ClassCastException.
      return new FragmentLeanbackManuBinding((ConstraintLayout) rootView, homeBtn, libraryBtn,
          linearLayout5, searchBtn, textView2);
    }
    // For example, if searchBtn is missing, the first three lookups pass, id holds R.id.searchBtn
    // at the break, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
