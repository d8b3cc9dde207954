/*
 * Gives typed access to the activity_save layout: its root LinearLayout, a RecyclerView found
 * under the ID listView, and a RelativeLayout. inflate builds the tree from R.layout.activity_save
 * and passes the root to bind. bind creates the binding only if both child IDs resolve, and throws
 * otherwise.
 */
package com.obvitix.haocalc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.haocalc.R;

public final class ActivitySaveBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView listView;

    /**
     * Same object as the root, obtained by casting rather than by an ID lookup.
     */
    @NonNull
    public final LinearLayout mainview;

    @NonNull
    public final RelativeLayout navBack;

    /**
     * Private, so bind is the only creator and every field is known non-null.
     */
    private ActivitySaveBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView listView,
            @NonNull LinearLayout mainview, @NonNull RelativeLayout navBack) {
        this.rootView = rootView;
        this.listView = listView;
        this.mainview = mainview;
        this.navBack = navBack;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySaveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySaveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching. A given parent only supplies layout parameters, and
        // attaching happens just below when asked for.
        View root = inflater.inflate(R.layout.activity_save, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySaveBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id holds each ID before its lookup, so a break leaves the missing one there. If listView
        // is absent, nav_back is never searched.
        missingId: {
            id = R.id.listView;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // Throws ClassCastException for a root that is not a LinearLayout. This check comes
            // only after listView was found.
            LinearLayout mainview = (LinearLayout) rootView;

            id = R.id.nav_back;
            RelativeLayout navBack = ViewBindings.findChildViewById(rootView, id);
            if (navBack == null) {
                break missingId;
            }

            return new ActivitySaveBinding((LinearLayout) rootView, listView, mainview, navBack);
        }
        // Maps the failing ID to its package:id/entry name so the exception shows which view is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
