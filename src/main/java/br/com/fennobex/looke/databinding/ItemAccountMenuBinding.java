/*
 * Binds the item_account_menu layout, an icon and a label inside a ConstraintLayout, to typed
 * fields for one account menu entry. Both inflate overloads finish in bind, which requires both
 * children and throws a NullPointerException naming the first missing id.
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

public final class ItemAccountMenuBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final ImageView accountMenuIcon;

    @NonNull
    public final TextView accountMenuTextView;

    /**
     * Only bind calls this, after both lookups have returned non-null.
     */
    private ItemAccountMenuBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
                                   @NonNull ImageView accountMenuIcon,
                                   @NonNull TextView accountMenuTextView) {
        this.rootView = rootView;
        this.accountMenuIcon = accountMenuIcon;
        this.accountMenuTextView = accountMenuTextView;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAccountMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes do not become LayoutParams during
        // inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAccountMenuBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing a parent with attachToParent false gives the row LayoutParams suited to that
        // parent while leaving attachment to the caller; true with a null parent throws a
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.item_account_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAccountMenuBinding bind(@NonNull View rootView) {
        // After a break, id holds the resource id of the view whose lookup returned null.
        int id;
        missingId:
        {
            id = R.id.accountMenuIcon;
            // Searches rootView's descendants; a view with this id of another class throws a
            // ClassCastException rather than breaking out.
            ImageView accountMenuIcon = ViewBindings.findChildViewById(rootView, id);
            if (accountMenuIcon == null) {
                break missingId;
            }

            id = R.id.accountMenuTextView;
            TextView accountMenuTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountMenuTextView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws a ClassCastException.
            return new ItemAccountMenuBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, accountMenuIcon, accountMenuTextView);
        }
        // getResourceName yields the full resource name of the missing id, making the message
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
