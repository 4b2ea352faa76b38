/*
 * Binds the sign_up_third_step_recycler_view_item layout, which holds one button and two text
 * views. inflate builds the tree and passes its root to bind, which finds the three children by id
 * and throws at the first one that is missing. A returned binding therefore always has all three
 * fields set.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class SignUpThirdStepRecyclerViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonNextStep;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  private SignUpThirdStepRecyclerViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonNextStep, @NonNull TextView textView7, @NonNull TextView textView8) {
    this.rootView = rootView;
    this.buttonNextStep = buttonNextStep;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpThirdStepRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpThirdStepRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so its layout params fit, but attaches only when asked;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.sign_up_third_step_recycler_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpThirdStepRecyclerViewItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.buttonNextStep;
      // The button id is shared with other step layouts; only views under this rootView are
      // searched.
      Button buttonNextStep = ViewBindings.findChildViewById(rootView, id);
      if (buttonNextStep == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // Reached only when all three views were found; the layout's root must be a ConstraintLayout
      // or the cast throws.
      return new SignUpThirdStepRecyclerViewItemBinding((ConstraintLayout) rootView,
          buttonNextStep, textView7, textView8);
    }
    // Example: if textView7 and textView8 are both missing, textView7 is checked first, so the
    // message names textView7.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
