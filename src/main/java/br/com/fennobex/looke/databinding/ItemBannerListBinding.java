/*
 * Binds the item_banner_list layout to typed fields for a dots LinearLayout, a horizontal
 * Guideline, a loading ProgressBar and a RecyclerView inside the root ConstraintLayout. Both
 * inflate overloads delegate to bind, which looks up each child once in a fixed order. An instance
 * is built only when all four lookups succeed, so the fields are never null. A missing child stops
 * binding with a NullPointerException naming the first id not found.
 */
package br.com.fennobex.looke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fennobex.looke.R;

public final class ItemBannerListBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final android.widget.LinearLayout dotsView;

    /**
     * Looked up like the visible views, so the layout must contain this guideline or binding
     * fails.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideHorizontal;

    @NonNull
    public final android.widget.ProgressBar loadingPb;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * Reached only from bind once all four children have been found.
     */
    private ItemBannerListBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
                                  @NonNull android.widget.LinearLayout dotsView,
                                  @NonNull androidx.constraintlayout.widget.Guideline guideHorizontal,
                                  @NonNull android.widget.ProgressBar loadingPb,
                                  @NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
        this.rootView = rootView;
        this.dotsView = dotsView;
        this.guideHorizontal = guideHorizontal;
        this.loadingPb = loadingPb;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBannerListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes produce no LayoutParams during inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBannerListBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lets the inflater build LayoutParams; attachToRoot stays false, and
        // addView below throws a NullPointerException when parent is null and attachToParent is
        // true.
        View root = inflater.inflate(R.layout.item_banner_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBannerListBinding bind(@NonNull View rootView) {
        // Set before each lookup so the error path knows which view was absent.
        int id;
        missingId:
        {
            // Checks run in this order; with both dotsView and loadingPb missing, only dotsView is
            // reported.
            id = R.id.dotsView;
            android.widget.LinearLayout dotsView = ViewBindings.findChildViewById(rootView, id);
            if (dotsView == null) {
                break missingId;
            }

            id = R.id.guideHorizontal;
            // A view carrying this id that is not a Guideline fails with a ClassCastException here
            // instead of taking the missing-view path.
            androidx.constraintlayout.widget.Guideline guideHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (guideHorizontal == null) {
                break missingId;
            }

            id = R.id.loadingPb;
            android.widget.ProgressBar loadingPb = ViewBindings.findChildViewById(rootView, id);
            if (loadingPb == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Requires the root to be a ConstraintLayout; any other type makes the cast throw.
            return new ItemBannerListBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, dotsView, guideHorizontal, loadingPb, recyclerView);
        }
        // For example, if only recyclerView is missing, id holds R.id.recyclerView and the message
        // shows that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
