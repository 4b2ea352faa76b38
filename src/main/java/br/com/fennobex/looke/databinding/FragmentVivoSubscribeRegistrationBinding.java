/*
 * Binds the fragment_vivo_subscribe_registration layout to typed fields for a phone-number
 * TextInputLayout, a description text, a send button and a logo image. Either inflate overload
 * builds the tree and hands it to bind, which looks up each child in a fixed order. Instances
 * exist only when all four lookups succeed, so callers can use every field without null checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

@SuppressWarnings("unused")
public final class FragmentVivoSubscribeRegistrationBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * A TextInputLayout container rather than the text field itself; the typed number is reached
     * through its getEditText, not through a field of this binding.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout phoneNumberTil;

    @NonNull
    public final TextView registrationDescriptionTxt;

    @NonNull
    public final Button sendBtn;

    @NonNull
    public final ImageView vivoLogoImg;

    /**
     * Reached only from bind once all four children have been found.
     */
    private FragmentVivoSubscribeRegistrationBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
                                                     @NonNull com.google.android.material.textfield.TextInputLayout phoneNumberTil,
                                                     @NonNull TextView registrationDescriptionTxt,
                                                     @NonNull Button sendBtn,
                                                     @NonNull ImageView vivoLogoImg) {
        this.rootView = rootView;
        this.phoneNumberTil = phoneNumberTil;
        this.registrationDescriptionTxt = registrationDescriptionTxt;
        this.sendBtn = sendBtn;
        this.vivoLogoImg = vivoLogoImg;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVivoSubscribeRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent leaves the root without LayoutParams from its layout_
        // attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVivoSubscribeRegistrationBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false; the parent only supplies LayoutParams, and with
        // attachToParent true a null parent makes addView throw a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_vivo_subscribe_registration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVivoSubscribeRegistrationBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so the error path can name the missing view.
        int id;
        missingId:
        {
            // The order here decides which id is reported when several are absent: the phone field
            // is checked first, the logo last.
            id = R.id.phoneNumberTil;
            // A view with this id that is not a TextInputLayout causes a ClassCastException at
            // this assignment.
            com.google.android.material.textfield.TextInputLayout phoneNumberTil = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberTil == null) {
                break missingId;
            }

            id = R.id.registrationDescriptionTxt;
            TextView registrationDescriptionTxt = ViewBindings.findChildViewById(rootView, id);
            if (registrationDescriptionTxt == null) {
                break missingId;
            }

            id = R.id.sendBtn;
            Button sendBtn = ViewBindings.findChildViewById(rootView, id);
            if (sendBtn == null) {
                break missingId;
            }

            id = R.id.vivoLogoImg;
            ImageView vivoLogoImg = ViewBindings.findChildViewById(rootView, id);
            if (vivoLogoImg == null) {
                break missingId;
            }

            // Fails with a ClassCastException if the inflated root is not a ConstraintLayout.
            return new FragmentVivoSubscribeRegistrationBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, phoneNumberTil, registrationDescriptionTxt, sendBtn, vivoLogoImg);
        }
        // Turns the id of the failed lookup into its full resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
