/*
 * Binds the fragment_video_club_subscription layout to typed fields for a plan's logo, name,
 * description, price and status, a subscribe button and the root ConstraintLayout. Both inflate
 * overloads end in bind, which first casts the root to serve as the main field and then looks up
 * each child in turn. An instance is only created when all six child lookups succeed; otherwise
 * bind throws a NullPointerException naming the first missing id. The main field and getRoot refer
 * to the same view.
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
public final class FragmentVideoClubSubscriptionBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * The root view itself, not a separate child; it is the same object getRoot returns.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout main;

    @NonNull
    public final TextView planDescriptionTextView;

    @NonNull
    public final ImageView planLogoImageView;

    @NonNull
    public final TextView planNameTextView;

    @NonNull
    public final TextView planPriceTextView;

    @NonNull
    public final TextView planStatusTextView;

    @NonNull
    public final Button subscribeButton;

    /**
     * Only bind creates instances, after every child lookup has returned non-null.
     */
    private FragmentVideoClubSubscriptionBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
                                                 @NonNull androidx.constraintlayout.widget.ConstraintLayout main,
                                                 @NonNull TextView planDescriptionTextView,
                                                 @NonNull ImageView planLogoImageView,
                                                 @NonNull TextView planNameTextView,
                                                 @NonNull TextView planPriceTextView,
                                                 @NonNull TextView planStatusTextView,
                                                 @NonNull Button subscribeButton) {
        this.rootView = rootView;
        this.main = main;
        this.planDescriptionTextView = planDescriptionTextView;
        this.planLogoImageView = planLogoImageView;
        this.planNameTextView = planNameTextView;
        this.planPriceTextView = planPriceTextView;
        this.planStatusTextView = planStatusTextView;
        this.subscribeButton = subscribeButton;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVideoClubSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied as LayoutParams during
        // inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVideoClubSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only drives LayoutParams creation; a true
        // attachToParent with a null parent fails with a NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_video_club_subscription, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVideoClubSubscriptionBinding bind(@NonNull View rootView) {
        // No value is given here; every break below is preceded by an assignment to id, which
        // satisfies Java's definite-assignment rule for the error path.
        int id;
        missingId:
        {
            // Runs before any lookup, so a root that is not a ConstraintLayout fails with a
            // ClassCastException before any child is checked. The root is cast rather than looked
            // up because findChildViewById only searches rootView's descendants.
            androidx.constraintlayout.widget.ConstraintLayout main = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

            // Lookups run in field order; with several views absent, the exception names only the
            // first one reached.
            id = R.id.planDescriptionTextView;
            TextView planDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (planDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.planLogoImageView;
            ImageView planLogoImageView = ViewBindings.findChildViewById(rootView, id);
            if (planLogoImageView == null) {
                break missingId;
            }

            id = R.id.planNameTextView;
            TextView planNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (planNameTextView == null) {
                break missingId;
            }

            id = R.id.planPriceTextView;
            TextView planPriceTextView = ViewBindings.findChildViewById(rootView, id);
            if (planPriceTextView == null) {
                break missingId;
            }

            id = R.id.planStatusTextView;
            TextView planStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (planStatusTextView == null) {
                break missingId;
            }

            id = R.id.subscribeButton;
            // A view with this id whose class is not a Button throws a ClassCastException here
            // instead of breaking out.
            Button subscribeButton = ViewBindings.findChildViewById(rootView, id);
            if (subscribeButton == null) {
                break missingId;
            }

            // rootView is cast a second time for the private root field; it is the same object
            // already held in main.
            return new FragmentVideoClubSubscriptionBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, main, planDescriptionTextView, planLogoImageView, planNameTextView, planPriceTextView, planStatusTextView, subscribeButton);
        }
        // getResourceName converts the numeric id left by the failing lookup into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
