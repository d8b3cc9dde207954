/*
 * Keeps direct references to the activity_skin layout: thirteen image views, thirteen row layouts,
 * a back bar and the root. inflate builds the tree and passes its root to bind, or a caller passes
 * an existing root to bind directly. bind looks up each child by id in a fixed order and either
 * builds the binding from all of them or throws, naming the first id it could not find. Fields are
 * final and set once by the private constructor.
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

public final class ActivitySkinBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; it is the same object as mainview.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Image fields are declared in name order, so img10 through img13 come before img2; the
   * constructor and the call in bind follow that same order.
   */
  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img10;

  @NonNull
  public final ImageView img11;

  @NonNull
  public final ImageView img12;

  @NonNull
  public final ImageView img13;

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

  @NonNull
  public final ImageView img9;

  /**
   * Filled by casting the root itself, not by an id lookup.
   */
  @NonNull
  public final LinearLayout mainview;

  @NonNull
  public final RelativeLayout navBack;

  /**
   * Row layouts follow the same name order as the images; bind assigns each lookup straight to
   * LinearLayout, so an id placed on another view kind fails with a ClassCastException rather than
   * the missing-view error.
   */
  @NonNull
  public final LinearLayout view1;

  @NonNull
  public final LinearLayout view10;

  @NonNull
  public final LinearLayout view11;

  @NonNull
  public final LinearLayout view12;

  @NonNull
  public final LinearLayout view13;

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

  @NonNull
  public final LinearLayout view9;

  /**
   * Only bind calls this, once every lookup has returned a view. Twenty-six of the parameters are
   * ImageView or LinearLayout in long runs, so a swapped argument in bind would still compile; the
   * two lists must be kept in step.
   */
  private ActivitySkinBinding(@NonNull LinearLayout rootView, @NonNull ImageView img1,
      @NonNull ImageView img10, @NonNull ImageView img11, @NonNull ImageView img12,
      @NonNull ImageView img13, @NonNull ImageView img2, @NonNull ImageView img3,
      @NonNull ImageView img4, @NonNull ImageView img5, @NonNull ImageView img6,
      @NonNull ImageView img7, @NonNull ImageView img8, @NonNull ImageView img9,
      @NonNull LinearLayout mainview, @NonNull RelativeLayout navBack, @NonNull LinearLayout view1,
      @NonNull LinearLayout view10, @NonNull LinearLayout view11, @NonNull LinearLayout view12,
      @NonNull LinearLayout view13, @NonNull LinearLayout view2, @NonNull LinearLayout view3,
      @NonNull LinearLayout view4, @NonNull LinearLayout view5, @NonNull LinearLayout view6,
      @NonNull LinearLayout view7, @NonNull LinearLayout view8, @NonNull LinearLayout view9) {
    this.rootView = rootView;
    this.img1 = img1;
    this.img10 = img10;
    this.img11 = img11;
    this.img12 = img12;
    this.img13 = img13;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.img5 = img5;
    this.img6 = img6;
    this.img7 = img7;
    this.img8 = img8;
    this.img9 = img9;
    this.mainview = mainview;
    this.navBack = navBack;
    this.view1 = view1;
    this.view10 = view10;
    this.view11 = view11;
    this.view12 = view12;
    this.view13 = view13;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
    this.view6 = view6;
    this.view7 = view7;
    this.view8 = view8;
    this.view9 = view9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySkinBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: layout parameters declared on the root in XML are not applied
    // until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySkinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand afterwards; parent is still passed so
    // the root's layout parameters suit that container.
    View root = inflater.inflate(R.layout.activity_skin, parent, false);
    // attachToParent true needs a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a failed lookup throws with the root already inside
    // parent.
    return bind(root);
  }

  /**
   * Expects a LinearLayout root containing all twenty-seven ids below. Lookups run in name order,
   * so if both img_2 and img_10 are absent, the error names img_10, because it is checked first.
   */
  @NonNull
  public static ActivitySkinBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a null check breaks out of this labeled block it holds
    // the id that was not found.
    missingId: {
      id = R.id.img_1;
      // findChildViewById searches the views below rootView and returns null on no match; the
      // first null ends all further lookups.
      ImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img_10;
      ImageView img10 = ViewBindings.findChildViewById(rootView, id);
      if (img10 == null) {
        break missingId;
      }

      id = R.id.img_11;
      ImageView img11 = ViewBindings.findChildViewById(rootView, id);
      if (img11 == null) {
        break missingId;
      }

      id = R.id.img_12;
      ImageView img12 = ViewBindings.findChildViewById(rootView, id);
      if (img12 == null) {
        break missingId;
      }

      id = R.id.img_13;
      ImageView img13 = ViewBindings.findChildViewById(rootView, id);
      if (img13 == null) {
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

      id = R.id.img_9;
      ImageView img9 = ViewBindings.findChildViewById(rootView, id);
      if (img9 == null) {
        break missingId;
      }

      // The cast comes after the thirteen image lookups, so a root that is not a LinearLayout
      // still has those lookups run before the cast throws ClassCastException.
      LinearLayout mainview = (LinearLayout) rootView;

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

      id = R.id.view_10;
      LinearLayout view10 = ViewBindings.findChildViewById(rootView, id);
      if (view10 == null) {
        break missingId;
      }

      id = R.id.view_11;
      LinearLayout view11 = ViewBindings.findChildViewById(rootView, id);
      if (view11 == null) {
        break missingId;
      }

      id = R.id.view_12;
      LinearLayout view12 = ViewBindings.findChildViewById(rootView, id);
      if (view12 == null) {
        break missingId;
      }

      id = R.id.view_13;
      LinearLayout view13 = ViewBindings.findChildViewById(rootView, id);
      if (view13 == null) {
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

      id = R.id.view_9;
      LinearLayout view9 = ViewBindings.findChildViewById(rootView, id);
      if (view9 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView and mainview receive the same object.
      return new ActivitySkinBinding((LinearLayout) rootView, img1, img10, img11, img12, img13,
          img2, img3, img4, img5, img6, img7, img8, img9, mainview, navBack, view1, view10, view11,
          view12, view13, view2, view3, view4, view5, view6, view7, view8, view9);
    }
    // Converts the failed id to its full resource name for the message. For example, an absent
    // view_7 leaves id equal to R.id.view_7, and the message ends with id/view_7.
    String missingId = rootView.getResources().getResourceName(id);
    // Renaming or removing any of these ids in the layout surfaces here at runtime, when the
    // screen is first bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
