/*
 * Binds the fragment_tim_activation layout to typed, final fields so a fragment can reach its
 * confirm button, image, phone-number EditText and two text views without repeated lookups. Both
 * inflate overloads end in bind, and a caller holding an already inflated root can call bind
 * directly. bind resolves every required child once and throws if any is absent, so an instance
 * that exists always holds non-null references to all five views and the root.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class FragmentTimActivationBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final ImageView imageView8;

    @NonNull
    public final EditText phoneNumberTil;

    @NonNull
    public final TextView textView10;

    @NonNull
    public final TextView textView6;

    private FragmentTimActivationBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
                                         @NonNull Button confirmButton,
                                         @NonNull ImageView imageView8,
                                         @NonNull EditText phoneNumberTil,
                                         @NonNull TextView textView10,
                                         @NonNull TextView textView6) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.imageView8 = imageView8;
        this.phoneNumberTil = phoneNumberTil;
        this.textView10 = textView10;
        this.textView6 = textView6;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTimActivationBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the layout_ attributes on the layout's root element produce no
        // LayoutParams until the view is later added to some parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTimActivationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The parent is given so the inflater can build LayoutParams from the root's layout_
        // attributes, but attaching is always left to the addView below. When attachToParent is
        // true, parent must be non-null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_tim_activation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTimActivationBinding bind(@NonNull View rootView) {
        // Holds the id of the view currently being looked up, so after a break it names the first
        // child that was missing.
        int id;
        // Any break leaves this labeled block, skips the return and falls through to the error
        // path; reaching the return means all five lookups succeeded.
        missingId:
        {
            id = R.id.confirmButton;
            // findChildViewById searches the children of rootView and returns null when nothing
            // has this id. The result is cast to the variable's type, so a view with the right id
            // but a different class fails with a ClassCastException rather than null.
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.imageView8;
            ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
            if (imageView8 == null) {
                break missingId;
            }

            id = R.id.phoneNumberTil;
            EditText phoneNumberTil = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberTil == null) {
                break missingId;
            }

            id = R.id.textView10;
            TextView textView10 = ViewBindings.findChildViewById(rootView, id);
            if (textView10 == null) {
                break missingId;
            }

            id = R.id.textView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other root type makes this cast throw a
            // ClassCastException.
            return new FragmentTimActivationBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, confirmButton, imageView8, phoneNumberTil, textView10, textView6);
        }
        // For example, if imageView8 is absent, id still holds R.id.imageView8 from its lookup, so
        // the exception message carries that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
