/*
 * Gives typed access to the views of the activity_remarks layout: two images, two LinearLayouts, a
 * RelativeLayout and the root. inflate creates the tree from R.layout.activity_remarks and passes
 * the root to bind. bind resolves each required ID and constructs the binding only when none is
 * missing. On failure it throws, naming the first absent view.
 */
package com.obvitix.haocalc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.haocalc.R;

public final class ActivityRemarksBinding implements ViewBinding {
    /**
     * Root view of the layout, exposed through getRoot. mainview refers to the same object.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgLeft;

    @NonNull
    public final ImageView imgRight;

    /**
     * The root cast to LinearLayout, not a separately found child.
     */
    @NonNull
    public final LinearLayout mainview;

    @NonNull
    public final RelativeLayout navBack;

    @NonNull
    public final LinearLayout viewLeft;

    @NonNull
    public final LinearLayout viewRight;

    /**
     * Private, so every instance comes from bind after all five child views were found.
     */
    private ActivityRemarksBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgLeft,
            @NonNull ImageView imgRight, @NonNull LinearLayout mainview,
            @NonNull RelativeLayout navBack, @NonNull LinearLayout viewLeft,
            @NonNull LinearLayout viewRight) {
        this.rootView = rootView;
        this.imgLeft = imgLeft;
        this.imgRight = imgRight;
        this.mainview = mainview;
        this.navBack = navBack;
        this.viewLeft = viewLeft;
        this.viewRight = viewRight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRemarksBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the returned root has no container
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRemarksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach. The parent, if any, only shapes layout parameters,
        // and the explicit addView below does the attaching.
        View root = inflater.inflate(R.layout.activity_remarks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRemarksBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each ID is written to id before its lookup, so a break leaves the first missing one in
        // id. For example, a layout lacking img_right reports img_right, and nav_back and the
        // views after it are never searched.
        missingId: {
            id = R.id.img_left;
            ImageView imgLeft = ViewBindings.findChildViewById(rootView, id);
            if (imgLeft == null) {
                break missingId;
            }

            id = R.id.img_right;
            ImageView imgRight = ViewBindings.findChildViewById(rootView, id);
            if (imgRight == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout. Because this
            // follows the two image lookups, a missing image is reported first.
            LinearLayout mainview = (LinearLayout) rootView;

            id = R.id.nav_back;
            RelativeLayout navBack = ViewBindings.findChildViewById(rootView, id);
            if (navBack == null) {
                break missingId;
            }

            id = R.id.view_left;
            LinearLayout viewLeft = ViewBindings.findChildViewById(rootView, id);
            if (viewLeft == null) {
                break missingId;
            }

            id = R.id.view_right;
            LinearLayout viewRight = ViewBindings.findChildViewById(rootView, id);
            if (viewRight == null) {
                break missingId;
            }

            // Only reached once all five lookups succeeded, which upholds the @NonNull fields.
            return new ActivityRemarksBinding((LinearLayout) rootView, imgLeft, imgRight, mainview,
                    navBack, viewLeft, viewRight);
        }
        // Converts the numeric ID to its package:id/entry resource name for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
