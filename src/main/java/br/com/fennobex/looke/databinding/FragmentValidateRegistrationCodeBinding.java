/*
 * Binds the fragment_validate_registration_code layout to typed fields for its register button,
 * three text views, toolbar, card, logo image and the code input, exposed both as its
 * TextInputLayout container and its TextInputEditText. Either inflate overload builds the view
 * tree and passes it to bind, which looks each child up once in a fixed order. Construction only
 * happens when all nine lookups succeed, so every public field is non-null on any instance a
 * caller receives. A missing child stops binding with a NullPointerException naming the first id
 * that could not be found.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class FragmentValidateRegistrationCodeBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final com.google.android.material.button.MaterialButton registerBtn;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;

    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;

    @NonNull
    public final com.google.android.material.card.MaterialCardView validateCard;

    /**
     * The edit text that holds the typed code; kept as its own field alongside the layout so
     * callers can read text directly without going through the container.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText validateCodeTextInputEditText;

    /**
     * The Material container wrapping the code field, useful for showing errors or hints around
     * it.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout validateCodeTextInputLayout;

    @NonNull
    public final ImageView viewLogoImg;

    /**
     * Reached only from bind once all nine child lookups have returned non-null values.
     */
    private FragmentValidateRegistrationCodeBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
                                                    @NonNull com.google.android.material.button.MaterialButton registerBtn,
                                                    @NonNull TextView textView4,
                                                    @NonNull TextView textView5,
                                                    @NonNull TextView textView6,
                                                    @NonNull com.google.android.material.appbar.MaterialToolbar toolbar,
                                                    @NonNull com.google.android.material.card.MaterialCardView validateCard,
                                                    @NonNull com.google.android.material.textfield.TextInputEditText validateCodeTextInputEditText,
                                                    @NonNull com.google.android.material.textfield.TextInputLayout validateCodeTextInputLayout,
                                                    @NonNull ImageView viewLogoImg) {
        this.rootView = rootView;
        this.registerBtn = registerBtn;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.toolbar = toolbar;
        this.validateCard = validateCard;
        this.validateCodeTextInputEditText = validateCodeTextInputEditText;
        this.validateCodeTextInputLayout = validateCodeTextInputLayout;
        this.viewLogoImg = viewLogoImg;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentValidateRegistrationCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root's layout_ attributes are not
        // turned into LayoutParams at this point.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentValidateRegistrationCodeBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; the parent only supplies LayoutParams, and the manual
        // addView below does the attaching. Calling with attachToParent true and a null parent
        // ends in a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_validate_registration_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentValidateRegistrationCodeBinding bind(@NonNull View rootView) {
        // Tracks the id of the lookup in progress; the error path reads it to report which view
        // was missing.
        int id;
        // A break from any of the checks below jumps past the return straight to the exception.
        missingId:
        {
            // Lookups run in this order, so when several views are absent, only the first one in
            // this sequence is reported.
            id = R.id.registerBtn;
            com.google.android.material.button.MaterialButton registerBtn = ViewBindings.findChildViewById(rootView, id);
            if (registerBtn == null) {
                break missingId;
            }

            id = R.id.textView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.textView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            com.google.android.material.appbar.MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.validateCard;
            com.google.android.material.card.MaterialCardView validateCard = ViewBindings.findChildViewById(rootView, id);
            if (validateCard == null) {
                break missingId;
            }

            // The search covers the whole subtree under rootView, so a field nested inside the
            // TextInputLayout or the card is still found from the root.
            id = R.id.validateCodeTextInputEditText;
            com.google.android.material.textfield.TextInputEditText validateCodeTextInputEditText = ViewBindings.findChildViewById(rootView, id);
            if (validateCodeTextInputEditText == null) {
                break missingId;
            }

            id = R.id.validateCodeTextInputLayout;
            // A view with this id but a class other than TextInputLayout fails with a
            // ClassCastException here rather than taking the missing-view path.
            com.google.android.material.textfield.TextInputLayout validateCodeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (validateCodeTextInputLayout == null) {
                break missingId;
            }

            id = R.id.viewLogoImg;
            ImageView viewLogoImg = ViewBindings.findChildViewById(rootView, id);
            if (viewLogoImg == null) {
                break missingId;
            }

            // Requires the layout's root to be a ConstraintLayout; otherwise the cast throws a
            // ClassCastException.
            return new FragmentValidateRegistrationCodeBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, registerBtn, textView4, textView5, textView6, toolbar, validateCard, validateCodeTextInputEditText, validateCodeTextInputLayout, viewLogoImg);
        }
        // getResourceName turns the numeric id into its full resource name, so the message shows a
        // readable name instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
