/*
 * Gives typed access to the activity_save_data layout: the root LinearLayout, a RecyclerView under
 * the ID listView, a RelativeLayout and two TextViews. inflate creates the tree from
 * R.layout.activity_save_data and passes its root to bind. bind resolves the four child IDs in a
 * fixed order and builds the binding only when all of them exist. Otherwise it throws and names
 * the first missing ID.
 */
package com.obvitix.haocalc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.haocalc.R;

public final class ActivitySaveDataBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot. It is also stored in mainview.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView listView;

    /**
     * Filled by casting the root, so it always equals rootView and involves no lookup.
     */
    @NonNull
    public final LinearLayout mainview;

    @NonNull
    public final RelativeLayout navBack;

    @NonNull
    public final TextView navTitle;

    @NonNull
    public final TextView txtHuifu;

    /**
     * Private, so instances come only from bind once each view has been found.
     */
    private ActivitySaveDataBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView listView,
            @NonNull LinearLayout mainview, @NonNull RelativeLayout navBack,
            @NonNull TextView navTitle, @NonNull TextView txtHuifu) {
        this.rootView = rootView;
        this.listView = listView;
        this.mainview = mainview;
        this.navBack = navBack;
        this.navTitle = navTitle;
        this.txtHuifu = txtHuifu;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySaveDataBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the root is returned detached and without container
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySaveDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so inflation never attaches. The parent only shapes layout parameters, and
        // the explicit addView below attaches when requested.
        View root = inflater.inflate(R.layout.activity_save_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySaveDataBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each ID is assigned to id before searching, so a break leaves id naming the first
        // missing view. With listView and nav_back present but nav_title absent, the message names
        // nav_title and txt_huifu is never searched.
        missingId: {
            id = R.id.listView;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout. It runs after
            // the listView lookup, so a missing listView is reported first.
            LinearLayout mainview = (LinearLayout) rootView;

            id = R.id.nav_back;
            RelativeLayout navBack = ViewBindings.findChildViewById(rootView, id);
            if (navBack == null) {
                break missingId;
            }

            id = R.id.nav_title;
            TextView navTitle = ViewBindings.findChildViewById(rootView, id);
            if (navTitle == null) {
                break missingId;
            }

            id = R.id.txt_huifu;
            TextView txtHuifu = ViewBindings.findChildViewById(rootView, id);
            if (txtHuifu == null) {
                break missingId;
            }

            // Reached only when all four lookups found a view, so every field passed in is
            // non-null.
            return new ActivitySaveDataBinding((LinearLayout) rootView, listView, mainview, navBack,
                    navTitle, txtHuifu);
        }
        // Converts the numeric ID into its package:id/entry resource name, for example ending in
        // id/txt_huifu.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
