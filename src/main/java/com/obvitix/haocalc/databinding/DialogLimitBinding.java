/*
 * Gives typed access to the dialog_limit layout: a LinearLayout root holding the btnno, btnyes and
 * infotext text views. inflate builds the layout and passes its root to bind. bind looks up the
 * three views by ID in that order and either returns a binding holding all of them or throws an
 * exception naming the first ID it could not find.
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

public final class DialogLimitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnno;

  @NonNull
  public final TextView btnyes;

  @NonNull
  public final TextView infotext;

  private DialogLimitBinding(@NonNull LinearLayout rootView, @NonNull TextView btnno,
      @NonNull TextView btnyes, @NonNull TextView infotext) {
    this.rootView = rootView;
    this.btnno = btnno;
    this.btnyes = btnyes;
    this.infotext = infotext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false here and done by addView below, so bind gets the inflated root rather
    // than the parent. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLimitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID being searched, so a break reports that one. If btnno is found but
    // btnyes is not, the message names btnyes and infotext is never looked up.
    missingId: {
      id = R.id.btnno;
      TextView btnno = ViewBindings.findChildViewById(rootView, id);
      if (btnno == null) {
        break missingId;
      }

      id = R.id.btnyes;
      TextView btnyes = ViewBindings.findChildViewById(rootView, id);
      if (btnyes == null) {
        break missingId;
      }

      id = R.id.infotext;
      TextView infotext = ViewBindings.findChildViewById(rootView, id);
      if (infotext == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed. A root of another type throws
      // ClassCastException instead of the missing-view error.
      return new DialogLimitBinding((LinearLayout) rootView, btnno, btnyes, infotext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
