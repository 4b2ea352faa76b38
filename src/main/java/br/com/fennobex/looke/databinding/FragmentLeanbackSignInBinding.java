/*
 * Binds the leanback sign-in layout: a generate-code button, a QR image, a logo image and three
 * text views. inflate builds the tree from R.layout.fragment_leanback_sign_in and passes its root
 * to bind. bind finds the six children by id in a fixed order and returns a holder that never
 * changes. Binding throws at the first child not found, naming it. The root is cast to
 * ConstraintLayout only after every lookup succeeds, and getRoot returns it.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class FragmentLeanbackSignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button generateCodeBtn;

  @NonNull
  public final ImageView qrImg;

  @NonNull
  public final TextView ssidTxt;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final ImageView viewLogoImg;

  private FragmentLeanbackSignInBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button generateCodeBtn, @NonNull ImageView qrImg, @NonNull TextView ssidTxt,
      @NonNull TextView textView, @NonNull TextView textView16, @NonNull ImageView viewLogoImg) {
    this.rootView = rootView;
    this.generateCodeBtn = generateCodeBtn;
    this.qrImg = qrImg;
    this.ssidTxt = ssidTxt;
    this.textView = textView;
    this.textView16 = textView16;
    this.viewLogoImg = viewLogoImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeanbackSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeanbackSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not given to the inflater, so the result is the layout root. The parent
    // only lends layout parameters.
    View root = inflater.inflate(R.layout.fragment_leanback_sign_in, parent, false);
    // Manual attach. A null parent with a true flag fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeanbackSignInBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a failed lookup breaks out to the error code below it; full success returns
    // inside it.
    missingId: {
      // Setting id before each lookup keeps it pointing at the view being searched, so the error
      // path reports the right one.
      id = R.id.generateCodeBtn;
      Button generateCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (generateCodeBtn == null) {
        break missingId;
      }

      id = R.id.qrImg;
      ImageView qrImg = ViewBindings.findChildViewById(rootView, id);
      if (qrImg == null) {
        break missingId;
      }

      id = R.id.ssidTxt;
      TextView ssidTxt = ViewBindings.findChildViewById(rootView, id);
      if (ssidTxt == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.viewLogoImg;
      ImageView viewLogoImg = ViewBindings.findChildViewById(rootView, id);
      if (viewLogoImg == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root cast happens here, so a missing child
      // is reported before a root of another type raises ClassCastException.
      return new FragmentLeanbackSignInBinding((ConstraintLayout) rootView, generateCodeBtn, qrImg,
          ssidTxt, textView, textView16, viewLogoImg);
    }
    // Resource name of the last id tried. For example, with viewLogoImg absent, the first five
    // lookups pass and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is named, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
