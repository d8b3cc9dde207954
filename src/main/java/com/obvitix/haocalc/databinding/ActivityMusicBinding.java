/*
 * Gives typed access to the views of the activity_music layout, so callers need no per-view
 * lookups. Either inflate overload builds the view tree from R.layout.activity_music and hands its
 * root to bind. bind looks up each required child by ID and calls the private constructor only
 * when all of them were found, so no binding exists with a missing view. getRoot returns the root
 * LinearLayout, which is the same object stored in mainview.
 */
package com.obvitix.haocalc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.haocalc.R;

public final class ActivityMusicBinding implements ViewBinding {
    /**
     * The root of the inflated tree. It stays private and is reached only through getRoot, which
     * the ViewBinding contract needs.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView img0;

    @NonNull
    public final ImageView img1;

    @NonNull
    public final ImageView img3;

    @NonNull
    public final ImageView img4;

    /**
     * Not a child lookup: bind casts the root view itself, so this field and rootView refer to one
     * object.
     */
    @NonNull
    public final LinearLayout mainview;

    @NonNull
    public final RelativeLayout navBack;

    @NonNull
    public final Switch switchZhendong;

    @NonNull
    public final LinearLayout view0;

    @NonNull
    public final LinearLayout view1;

    @NonNull
    public final LinearLayout view3;

    @NonNull
    public final LinearLayout view4;

    /**
     * Private, so bind is the only way to get an instance, and it calls this only after every view
     * has been checked for null.
     */
    private ActivityMusicBinding(@NonNull LinearLayout rootView, @NonNull ImageView img0,
            @NonNull ImageView img1, @NonNull ImageView img3, @NonNull ImageView img4,
            @NonNull LinearLayout mainview, @NonNull RelativeLayout navBack,
            @NonNull Switch switchZhendong, @NonNull LinearLayout view0, @NonNull LinearLayout view1,
            @NonNull LinearLayout view3, @NonNull LinearLayout view4) {
        this.rootView = rootView;
        this.img0 = img0;
        this.img1 = img1;
        this.img3 = img3;
        this.img4 = img4;
        this.mainview = mainview;
        this.navBack = navBack;
        this.switchZhendong = switchZhendong;
        this.view0 = view0;
        this.view1 = view1;
        this.view3 = view3;
        this.view4 = view4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMusicBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout parameters from a container and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed so the inflater never attaches the view by itself. A given parent only
        // supplies layout parameters, and attaching is done explicitly just below.
        View root = inflater.inflate(R.layout.activity_music, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end here, so a layout missing a required view throws from bind before
        // the caller gets a binding.
        return bind(root);
    }

    @NonNull
    public static ActivityMusicBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup first stores its ID in id, so a break leaves id holding the first view that
        // was not found. Lookups run in the listed order: with img_0 present and img_1 absent, the
        // error names img_1 and nothing after it is checked.
        missingId: {
            id = R.id.img_0;
            ImageView img0 = ViewBindings.findChildViewById(rootView, id);
            if (img0 == null) {
                break missingId;
            }

            id = R.id.img_1;
            ImageView img1 = ViewBindings.findChildViewById(rootView, id);
            if (img1 == null) {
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

            // This cast throws ClassCastException if the layout root is not a LinearLayout. It
            // comes after the four image lookups, so a missing image is reported before a wrong
            // root type.
            LinearLayout mainview = (LinearLayout) rootView;

            id = R.id.nav_back;
            RelativeLayout navBack = ViewBindings.findChildViewById(rootView, id);
            if (navBack == null) {
                break missingId;
            }

            id = R.id.switch_zhendong;
            Switch switchZhendong = ViewBindings.findChildViewById(rootView, id);
            if (switchZhendong == null) {
                break missingId;
            }

            id = R.id.view_0;
            LinearLayout view0 = ViewBindings.findChildViewById(rootView, id);
            if (view0 == null) {
                break missingId;
            }

            id = R.id.view_1;
            LinearLayout view1 = ViewBindings.findChildViewById(rootView, id);
            if (view1 == null) {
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

            // Reached only when all ten lookups returned a view, which is what makes every
            // @NonNull field hold.
            return new ActivityMusicBinding((LinearLayout) rootView, img0, img1, img3, img4,
                    mainview, navBack, switchZhendong, view0, view1, view3, view4);
        }
        // Turns the numeric ID into its resource name in package:id/entry form, so a missing img_1
        // gives a message ending in id/img_1.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, which keeps bind's @NonNull return promise.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
