/*
 * Keeps direct references to the views of the activity_set layout so callers reach its switches,
 * text views and rows without repeated lookups. A caller either calls one of the inflate methods,
 * which build the tree and pass its root to bind, or hands an already inflated root straight to
 * bind. bind looks up each required child by id in a fixed order and builds the object only when
 * every one is found. Otherwise it throws, naming the first id it could not find. All fields are
 * final and set once in the private constructor.
 */
package com.obvitix.haocalc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvitix.haocalc.R;

public final class ActivitySetBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; bind casts the same root for mainview, so the two
   * fields always hold one object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled by casting the root itself rather than by an id lookup, so it cannot be null once bind
   * succeeds.
   */
  @NonNull
  public final LinearLayout mainview;

  @NonNull
  public final RelativeLayout navBack;

  /**
   * All five switches are required: a layout lacking any one of them makes bind throw instead of
   * returning a binding.
   */
  @NonNull
  public final Switch switchDanwei;

  @NonNull
  public final Switch switchDate;

  @NonNull
  public final Switch switchKeyword;

  @NonNull
  public final Switch switchQianfenwei;

  @NonNull
  public final Switch switchShishi;

  @NonNull
  public final TextView txtPoint;

  @NonNull
  public final TextView txtQianfenwei;

  @NonNull
  public final TextView txtRemarks;

  @NonNull
  public final TextView txtZihao;

  /**
   * bind assigns each lookup result straight to LinearLayout, so if one of these ids sits on
   * another kind of view the failure is a ClassCastException at that assignment, not the
   * missing-view error.
   */
  @NonNull
  public final LinearLayout viewCundang;

  @NonNull
  public final LinearLayout viewDanwei;

  @NonNull
  public final LinearLayout viewDate;

  @NonNull
  public final LinearLayout viewHuishou;

  @NonNull
  public final LinearLayout viewKeyboard;

  @NonNull
  public final LinearLayout viewMusic;

  @NonNull
  public final LinearLayout viewPoint;

  @NonNull
  public final LinearLayout viewQianfenwei;

  @NonNull
  public final LinearLayout viewRemarks;

  @NonNull
  public final LinearLayout viewShishi;

  @NonNull
  public final LinearLayout viewSkin;

  @NonNull
  public final LinearLayout viewYinsi;

  @NonNull
  public final LinearLayout viewZihao;

  /**
   * Only bind calls this, after every lookup has returned a view, so no argument is null. The
   * argument order in bind must match this parameter list exactly: most parameters share a type,
   * so swapping two would still compile.
   */
  private ActivitySetBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mainview,
      @NonNull RelativeLayout navBack, @NonNull Switch switchDanwei, @NonNull Switch switchDate,
      @NonNull Switch switchKeyword, @NonNull Switch switchQianfenwei, @NonNull Switch switchShishi,
      @NonNull TextView txtPoint, @NonNull TextView txtQianfenwei, @NonNull TextView txtRemarks,
      @NonNull TextView txtZihao, @NonNull LinearLayout viewCundang,
      @NonNull LinearLayout viewDanwei, @NonNull LinearLayout viewDate,
      @NonNull LinearLayout viewHuishou, @NonNull LinearLayout viewKeyboard,
      @NonNull LinearLayout viewMusic, @NonNull LinearLayout viewPoint,
      @NonNull LinearLayout viewQianfenwei, @NonNull LinearLayout viewRemarks,
      @NonNull LinearLayout viewShishi, @NonNull LinearLayout viewSkin,
      @NonNull LinearLayout viewYinsi, @NonNull LinearLayout viewZihao) {
    this.rootView = rootView;
    this.mainview = mainview;
    this.navBack = navBack;
    this.switchDanwei = switchDanwei;
    this.switchDate = switchDate;
    this.switchKeyword = switchKeyword;
    this.switchQianfenwei = switchQianfenwei;
    this.switchShishi = switchShishi;
    this.txtPoint = txtPoint;
    this.txtQianfenwei = txtQianfenwei;
    this.txtRemarks = txtRemarks;
    this.txtZihao = txtZihao;
    this.viewCundang = viewCundang;
    this.viewDanwei = viewDanwei;
    this.viewDate = viewDate;
    this.viewHuishou = viewHuishou;
    this.viewKeyboard = viewKeyboard;
    this.viewMusic = viewMusic;
    this.viewPoint = viewPoint;
    this.viewQianfenwei = viewQianfenwei;
    this.viewRemarks = viewRemarks;
    this.viewShishi = viewShishi;
    this.viewSkin = viewSkin;
    this.viewYinsi = viewYinsi;
    this.viewZihao = viewZihao;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so layout parameters declared on the root in XML are not
    // turned into params until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the root by hand, but still passes parent
    // so the root's layout parameters are built for that container.
    View root = inflater.inflate(R.layout.activity_set, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run after the optional addView, so a layout that lacks a required id throws with the
    // root already inside parent.
    return bind(root);
  }

  /**
   * The root must be a LinearLayout containing every id below; the cast for mainview throws
   * ClassCastException for any other root type.
   */
  @NonNull
  public static ActivitySetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so when a null check breaks out of this labeled block,
    // id still holds the one that was not found for the code after the block to report.
    missingId: {
      LinearLayout mainview = (LinearLayout) rootView;

      id = R.id.nav_back;
      // findChildViewById searches the views below rootView and returns null when nothing matches;
      // each null check leaves the block at once, so later ids are not looked up.
      RelativeLayout navBack = ViewBindings.findChildViewById(rootView, id);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.switch_danwei;
      Switch switchDanwei = ViewBindings.findChildViewById(rootView, id);
      if (switchDanwei == null) {
        break missingId;
      }

      id = R.id.switch_date;
      Switch switchDate = ViewBindings.findChildViewById(rootView, id);
      if (switchDate == null) {
        break missingId;
      }

      id = R.id.switch_keyword;
      Switch switchKeyword = ViewBindings.findChildViewById(rootView, id);
      if (switchKeyword == null) {
        break missingId;
      }

      id = R.id.switch_qianfenwei;
      Switch switchQianfenwei = ViewBindings.findChildViewById(rootView, id);
      if (switchQianfenwei == null) {
        break missingId;
      }

      id = R.id.switch_shishi;
      Switch switchShishi = ViewBindings.findChildViewById(rootView, id);
      if (switchShishi == null) {
        break missingId;
      }

      id = R.id.txt_point;
      TextView txtPoint = ViewBindings.findChildViewById(rootView, id);
      if (txtPoint == null) {
        break missingId;
      }

      id = R.id.txt_qianfenwei;
      TextView txtQianfenwei = ViewBindings.findChildViewById(rootView, id);
      if (txtQianfenwei == null) {
        break missingId;
      }

      id = R.id.txt_remarks;
      TextView txtRemarks = ViewBindings.findChildViewById(rootView, id);
      if (txtRemarks == null) {
        break missingId;
      }

      id = R.id.txt_zihao;
      TextView txtZihao = ViewBindings.findChildViewById(rootView, id);
      if (txtZihao == null) {
        break missingId;
      }

      id = R.id.view_cundang;
      LinearLayout viewCundang = ViewBindings.findChildViewById(rootView, id);
      if (viewCundang == null) {
        break missingId;
      }

      id = R.id.view_danwei;
      LinearLayout viewDanwei = ViewBindings.findChildViewById(rootView, id);
      if (viewDanwei == null) {
        break missingId;
      }

      id = R.id.view_date;
      LinearLayout viewDate = ViewBindings.findChildViewById(rootView, id);
      if (viewDate == null) {
        break missingId;
      }

      id = R.id.view_huishou;
      LinearLayout viewHuishou = ViewBindings.findChildViewById(rootView, id);
      if (viewHuishou == null) {
        break missingId;
      }

      id = R.id.view_keyboard;
      LinearLayout viewKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (viewKeyboard == null) {
        break missingId;
      }

      id = R.id.view_music;
      LinearLayout viewMusic = ViewBindings.findChildViewById(rootView, id);
      if (viewMusic == null) {
        break missingId;
      }

      id = R.id.view_point;
      LinearLayout viewPoint = ViewBindings.findChildViewById(rootView, id);
      if (viewPoint == null) {
        break missingId;
      }

      id = R.id.view_qianfenwei;
      LinearLayout viewQianfenwei = ViewBindings.findChildViewById(rootView, id);
      if (viewQianfenwei == null) {
        break missingId;
      }

      id = R.id.view_remarks;
      LinearLayout viewRemarks = ViewBindings.findChildViewById(rootView, id);
      if (viewRemarks == null) {
        break missingId;
      }

      id = R.id.view_shishi;
      LinearLayout viewShishi = ViewBindings.findChildViewById(rootView, id);
      if (viewShishi == null) {
        break missingId;
      }

      id = R.id.view_skin;
      LinearLayout viewSkin = ViewBindings.findChildViewById(rootView, id);
      if (viewSkin == null) {
        break missingId;
      }

      id = R.id.view_yinsi;
      LinearLayout viewYinsi = ViewBindings.findChildViewById(rootView, id);
      if (viewYinsi == null) {
        break missingId;
      }

      id = R.id.view_zihao;
      LinearLayout viewZihao = ViewBindings.findChildViewById(rootView, id);
      if (viewZihao == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded; rootView and mainview receive the
      // same object here.
      return new ActivitySetBinding((LinearLayout) rootView, mainview, navBack, switchDanwei,
          switchDate, switchKeyword, switchQianfenwei, switchShishi, txtPoint, txtQianfenwei,
          txtRemarks, txtZihao, viewCundang, viewDanwei, viewDate, viewHuishou, viewKeyboard,
          viewMusic, viewPoint, viewQianfenwei, viewRemarks, viewShishi, viewSkin, viewYinsi,
          viewZihao);
    }
    // Turns the failed id into its full resource name. Example: if view_skin is absent, every
    // earlier lookup passes, id equals R.id.view_skin, and the message ends with id/view_skin.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout change that drops or renames any of these ids shows up here at runtime, the first
    // time this screen is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
