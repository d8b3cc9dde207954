/*
 * Wraps a drawable with DrawableCompat and sets a tint colour on the wrapper, which is returned
 * instead of the input.
 */
package com.obvitix.baselib.utils;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class ImageUtils {


    //color tint
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable mDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(mDrawable, color);
        return mDrawable;
    }
}
