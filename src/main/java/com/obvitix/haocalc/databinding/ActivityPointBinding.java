/*
 * Gives typed access to the views of the activity_point layout: nine ImageViews, nine
 * LinearLayouts, the root and a RelativeLayout. inflate builds the tree from
 * R.layout.activity_point and passes the root to bind. bind checks each of the nineteen child IDs
 * in turn and builds the binding only when all were found; otherwise it throws and names the first
 * missing ID. Instances are immutable after construction, and getRoot returns the same
 * LinearLayout that mainview holds.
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

public final class ActivityPointBinding implements ViewBinding {
    /**
     * The root of the inflated tree, returned by getRoot and also passed to the constructor as
     * mainview.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView img1;

    @NonNull
    public final ImageView img2;

    @NonNull
    public final ImageView img3;

    @NonNull
    public final ImageView img4;

    @NonNull
    public final ImageView img5;

    @NonNull
    public final ImageView img6;

    @NonNull
    public final ImageView img7;

    @NonNull
    public final ImageView img8;

    /**
     * Looked up under its own ID, img_default, separately from img_1 through img_8. Its presence
     * is required like any other view.
     */
    @NonNull
    public final ImageView imgDefault;

    /**
     * Holds the root view cast to LinearLayout, not a child found by ID, so it is identical to
     * rootView.
     */
    @NonNull
    public final LinearLayout mainview;

    @NonNull
    public final RelativeLayout navBack;

    @NonNull
    public final LinearLayout view1;

    @NonNull
    public final LinearLayout view2;

    @NonNull
    public final LinearLayout view3;

    @NonNull
    public final LinearLayout view4;

    @NonNull
    public final LinearLayout view5;

    @NonNull
    public final LinearLayout view6;

    @NonNull
    public final LinearLayout view7;

    @NonNull
    public final LinearLayout view8;

    /**
     * Required like the numbered views. Its lookup is the last one in bind, so its absence is
     * reported only when every earlier view exists.
     */
    @NonNull
    public final LinearLayout viewDefault;

    /**
     * Private, so bind is the only way to build an instance. The argument order here must match
     * the call at the end of bind, because many parameters share a type and a swap would compile
     * unnoticed.
     */
    private ActivityPointBinding(@NonNull LinearLayout rootView, @NonNull ImageView img1,
            @NonNull ImageView img2, @NonNull ImageView img3, @NonNull ImageView img4,
            @NonNull ImageView img5, @NonNull ImageView img6, @NonNull ImageView img7,
            @NonNull ImageView img8, @NonNull ImageView imgDefault, @NonNull LinearLayout mainview,
            @NonNull RelativeLayout navBack, @NonNull LinearLayout view1, @NonNull LinearLayout view2,
            @NonNull LinearLayout view3, @NonNull LinearLayout view4, @NonNull LinearLayout view5,
            @NonNull LinearLayout view6, @NonNull LinearLayout view7, @NonNull LinearLayout view8,
            @NonNull LinearLayout viewDefault) {
        this.rootView = rootView;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.img4 = img4;
        this.img5 = img5;
        this.img6 = img6;
        this.img7 = img7;
        this.img8 = img8;
        this.imgDefault = imgDefault;
        this.mainview = mainview;
        this.navBack = navBack;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
        this.view6 = view6;
        this.view7 = view7;
        this.view8 = view8;
        this.viewDefault = viewDefault;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPointBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no container layout parameters apply and the view is
        // returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPointBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so that inflation never attaches the view. A given parent only provides
        // layout parameters, and attachment is done explicitly below.
        View root = inflater.inflate(R.layout.activity_point, parent, false);
        if (attachToParent) {
            // When attachToParent is true, the root is added to parent before binding, so the
            // parent already holds the view even if bind then throws for a missing ID.
            parent.addView(root);
        }
        // Binds the freshly inflated root, so a layout without one of the nineteen IDs fails right
        // here.
        return bind(root);
    }

    @NonNull
    public static ActivityPointBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup, so when a lookup returns null and breaks out, id still
        // names that view. Lookups run in declaration order: if img_1 through img_4 exist and
        // img_5 is absent, the message names img_5 and the later eighteen checks are skipped.
        missingId: {
            id = R.id.img_1;
            ImageView img1 = ViewBindings.findChildViewById(rootView, id);
            if (img1 == null) {
                break missingId;
            }

            id = R.id.img_2;
            ImageView img2 = ViewBindings.findChildViewById(rootView, id);
            if (img2 == null) {
                break missingId;
            }

            id = R.id.img_3;
            ImageView img3 = ViewBindings.findChildViewById(rootView, id);
            if (img3 == null) {
                break missingId;
            }

            id = R.id.img_4;
            ImageView img4 = ViewBindings.findChildViewById(rootView, id);
            if (img4 == null) {
                break missingId;
            }

            id = R.id.img_5;
            ImageView img5 = ViewBindings.findChildViewById(rootView, id);
            if (img5 == null) {
                break missingId;
            }

            id = R.id.img_6;
            ImageView img6 = ViewBindings.findChildViewById(rootView, id);
            if (img6 == null) {
                break missingId;
            }

            id = R.id.img_7;
            ImageView img7 = ViewBindings.findChildViewById(rootView, id);
            if (img7 == null) {
                break missingId;
            }

            id = R.id.img_8;
            ImageView img8 = ViewBindings.findChildViewById(rootView, id);
            if (img8 == null) {
                break missingId;
            }

            id = R.id.img_default;
            ImageView imgDefault = ViewBindings.findChildViewById(rootView, id);
            if (imgDefault == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout. It runs after
            // the nine image lookups, so a missing image is reported before a wrong root type.
            LinearLayout mainview = (LinearLayout) rootView;

            // navBack is typed RelativeLayout here. A view with this ID but a different class
            // would fail at the assignment, not at the null check.
            id = R.id.nav_back;
            RelativeLayout navBack = ViewBindings.findChildViewById(rootView, id);
            if (navBack == null) {
                break missingId;
            }

            id = R.id.view_1;
            LinearLayout view1 = ViewBindings.findChildViewById(rootView, id);
            if (view1 == null) {
                break missingId;
            }

            id = R.id.view_2;
            LinearLayout view2 = ViewBindings.findChildViewById(rootView, id);
            if (view2 == null) {
                break missingId;
            }

            id = R.id.view_3;
            LinearLayout view3 = ViewBindings.findChildViewById(rootView, id);
            if (view3 == null) {
                break missingId;
            }

            id = R.id.view_4;
            LinearLayout view4 = ViewBindings.findChildViewById(rootView, id);
            if (view4 == null) {
                break missingId;
            }

            id = R.id.view_5;
            LinearLayout view5 = ViewBindings.findChildViewById(rootView, id);
            if (view5 == null) {
                break missingId;
            }

            id = R.id.view_6;
            LinearLayout view6 = ViewBindings.findChildViewById(rootView, id);
            if (view6 == null) {
                break missingId;
            }

            id = R.id.view_7;
            LinearLayout view7 = ViewBindings.findChildViewById(rootView, id);
            if (view7 == null) {
                break missingId;
            }

            id = R.id.view_8;
            LinearLayout view8 = ViewBindings.findChildViewById(rootView, id);
            if (view8 == null) {
                break missingId;
            }

            id = R.id.view_default;
            LinearLayout viewDefault = ViewBindings.findChildViewById(rootView, id);
            if (viewDefault == null) {
                break missingId;
            }

            // Runs only after all nineteen lookups passed, so each field gets a non-null view. The
            // root is cast a second time here for the rootView argument.
            return new ActivityPointBinding((LinearLayout) rootView, img1, img2, img3, img4, img5,
                    img6, img7, img8, imgDefault, mainview, navBack, view1, view2, view3, view4,
                    view5, view6, view7, view8, viewDefault);
        }
        // Resolves the failing ID to its resource name (package:id/entry), for example ending in
        // id/view_default when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws NullPointerException so the caller never receives a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
