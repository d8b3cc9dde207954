/*
 * Binds the listview_save_data layout, a LinearLayout root with one txt_val text view. inflate
 * produces the layout, adds it to the parent when asked and calls bind. bind either returns a
 * binding whose txt_val is non-null, or throws naming the missing ID.
 */
package com.obvitix.haocalc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.haocalc.R;

public final class ListviewSaveDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtVal;

  private ListviewSaveDataBinding(@NonNull LinearLayout rootView, @NonNull TextView txtVal) {
    this.rootView = rootView;
    this.txtVal = txtVal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewSaveDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewSaveDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that bind gets the layout root. addView below
    // attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.listview_save_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewSaveDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break can only come from the txt_val lookup, so the exception always names txt_val.
    missingId: {
      id = R.id.txt_val;
      TextView txtVal = ViewBindings.findChildViewById(rootView, id);
      if (txtVal == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here; any other root type throws ClassCastException.
      return new ListviewSaveDataBinding((LinearLayout) rootView, txtVal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
