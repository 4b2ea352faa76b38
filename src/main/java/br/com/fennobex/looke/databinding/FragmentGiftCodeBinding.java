/*
 * Binds the gift-code layout: a confirm button, a code input field and a response text. inflate
 * builds the tree from R.layout.fragment_gift_code and passes its root to bind. bind looks up the
 * three children by id in a fixed order and returns a holder that never changes. The first child
 * it cannot find ends binding with an exception naming that view. main and getRoot both refer to
 * the root ConstraintLayout.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class FragmentGiftCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final EditText giftCodeNumberEdt;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView responseMessage;

  private FragmentGiftCodeBinding(@NonNull ConstraintLayout rootView, @NonNull Button confirmBtn,
      @NonNull EditText giftCodeNumberEdt, @NonNull ConstraintLayout main,
      @NonNull TextView responseMessage) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.giftCodeNumberEdt = giftCodeNumberEdt;
    this.main = main;
    this.responseMessage = responseMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiftCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiftCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is the layout root. The parent, if any, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_gift_code, parent, false);
    // Attaching is done manually here. A true flag needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGiftCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step records id before the lookup so a break leaves the missing view's id in place
      // for the message.
      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.giftCodeNumberEdt;
      EditText giftCodeNumberEdt = ViewBindings.findChildViewById(rootView, id);
      if (giftCodeNumberEdt == null) {
        break missingId;
      }

      // The cast comes after two lookups. A layout missing confirmBtn reports the missing id even
      // when its root is not a ConstraintLayout, while a wrong root type with both present fails
      // here with ClassCastException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.responseMessage;
      TextView responseMessage = ViewBindings.findChildViewById(rootView, id);
      if (responseMessage == null) {
        break missingId;
      }

      // Only reached after all three children were found. The root is passed both as rootView and
      // as main.
      return new FragmentGiftCodeBinding((ConstraintLayout) rootView, confirmBtn, giftCodeNumberEdt,
          main, responseMessage);
    }
    // Resource name of the last id tried. For example, a missing responseMessage gives a message
    // ending in that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
