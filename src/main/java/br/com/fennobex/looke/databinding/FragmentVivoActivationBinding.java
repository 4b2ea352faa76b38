/*
 * Binds the fragment_vivo_activation layout to its LinearLayout and logo ImageView alongside the
 * root ConstraintLayout. Both inflate overloads pass the inflated tree to bind, which requires
 * both children and throws a NullPointerException naming the first missing one.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class FragmentVivoActivationBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final android.widget.LinearLayout linearLayout;

    @NonNull
    public final ImageView vivoLogoImg;

    /**
     * Called only by bind after both lookups return non-null.
     */
    private FragmentVivoActivationBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
                                          @NonNull android.widget.LinearLayout linearLayout,
                                          @NonNull ImageView vivoLogoImg) {
        this.rootView = rootView;
        this.linearLayout = linearLayout;
        this.vivoLogoImg = vivoLogoImg;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVivoActivationBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so no LayoutParams are built from the root's layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVivoActivationBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so LayoutParams can be generated; attaching is done by addView
        // below, which throws a NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.fragment_vivo_activation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVivoActivationBinding bind(@NonNull View rootView) {
        int id;
        // A break from either check skips the return and leads to the exception.
        missingId:
        {
            id = R.id.linearLayout;
            // Searches the descendants of rootView; a matching view of another class throws a
            // ClassCastException instead of taking the missing path.
            android.widget.LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.vivoLogoImg;
            ImageView vivoLogoImg = ViewBindings.findChildViewById(rootView, id);
            if (vivoLogoImg == null) {
                break missingId;
            }

            // The root has to be a ConstraintLayout for this cast to succeed.
            return new FragmentVivoActivationBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, linearLayout, vivoLogoImg);
        }
        // If only vivoLogoImg is missing, id holds R.id.vivoLogoImg here and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
