/*
 * Binds a two-field list-item layout holding a subplan name and price text view. Both inflate
 * overloads finish in bind, which fills the fields only when both children exist and throws
 * otherwise. An instance therefore always holds both views and its ConstraintLayout root.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class SubscriptionSubplanRecyclerViewItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView subplanNameTextView;

    @NonNull
    public final TextView subplanPriceTextView;

    private SubscriptionSubplanRecyclerViewItemBinding(@NonNull ConstraintLayout rootView,
                                                       @NonNull TextView subplanNameTextView, @NonNull TextView subplanPriceTextView) {
        this.rootView = rootView;
        this.subplanNameTextView = subplanNameTextView;
        this.subplanPriceTextView = subplanPriceTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriptionSubplanRecyclerViewItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates detached with no parent; the caller attaches getRoot() later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscriptionSubplanRecyclerViewItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; attaching happens below, and it needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.subscription_subplan_recycler_view_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionSubplanRecyclerViewItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup, so if subplanNameTextView is absent the break skips the
        // price lookup and the name's id is reported.
        missingId:
        {
            id = R.id.subplanNameTextView;
            TextView subplanNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (subplanNameTextView == null) {
                break missingId;
            }

            id = R.id.subplanPriceTextView;
            TextView subplanPriceTextView = ViewBindings.findChildViewById(rootView, id);
            if (subplanPriceTextView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root throws
            // ClassCastException instead of the missing-view error.
            return new SubscriptionSubplanRecyclerViewItemBinding((ConstraintLayout) rootView,
                    subplanNameTextView, subplanPriceTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
