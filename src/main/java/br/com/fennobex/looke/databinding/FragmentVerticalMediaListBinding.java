/*
 * Binds the fragment_vertical_media_list layout to an EditText, a RecyclerView and the root
 * ConstraintLayout. Both inflate overloads delegate to bind, which checks that both children exist
 * before building the instance. The main field is the root itself rather than a looked-up child,
 * so main and getRoot return the same object.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class FragmentVerticalMediaListBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final EditText editText;

    /**
     * The same object as rootView, exposed under the root element's own id.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout main;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private FragmentVerticalMediaListBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
                                             @NonNull EditText editText,
                                             @NonNull androidx.constraintlayout.widget.ConstraintLayout main,
                                             @NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
        this.rootView = rootView;
        this.editText = editText;
        this.main = main;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVerticalMediaListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root's layout_ attributes yield no LayoutParams until the
        // view is attached somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVerticalMediaListBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams here; attaching happens below, and a null parent
        // with attachToParent true throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_vertical_media_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVerticalMediaListBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.editText;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            // The root carries the main id, and findChildViewById only searches below rootView, so
            // the root is cast directly instead of looked up. The cast throws a ClassCastException
            // if the root is not a ConstraintLayout.
            androidx.constraintlayout.widget.ConstraintLayout main = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

            // If this lookup fails, id now names the recycler view, so the error message reports
            // it rather than the edit text.
            id = R.id.recyclerView;
            androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new FragmentVerticalMediaListBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, editText, main, recyclerView);
        }
        // Reached only through a break, after id was set to the view whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
