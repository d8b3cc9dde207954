/*
 * Rounds the corners of images that Glide loads. transform first center-crops the source to the
 * requested size, then roundCrop draws the cropped bitmap through a shader into a rounded
 * rectangle. The corner radius in pixels is fixed when the object is built. getId builds a name
 * from the class name and that radius.
 */
package com.obvitix.baselib.assembly.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels. The constructor multiplies dp by the system display density, so 8
     * dp at density 3.0 gives 24 px. It reads Resources.getSystem(), not the passed context.
     */
    private float radius = 0f;
    //传入 dp值 的大小
    public GlideRoundTransform(Context context, int dp) {
        // DisplayMetrics，屏幕尺寸信息类，比如获取屏幕宽高，屏幕密度
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    /**
     * Defaults to a 4 dp corner radius.
     */
    public GlideRoundTransform(Context context) {
        this(context, 4);
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the bitmap exactly outWidth by outHeight, so the rounded corners
        // fall on the visible edges.
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    private  Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        // A null bitmap passes through as null.
        if (source == null) return null;
        //创建一个新的bitmap  采用的图片质量
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        // If the pool has no reusable bitmap of this size, a new one is allocated. ARGB_8888 keeps
        // an alpha channel for the cut corners.
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        //玩canvas
        Canvas canvas = new Canvas(result);
        //使用画笔
        Paint paint = new Paint();
        // The rectangle is the same size as the source, so the shader maps pixels one to one and
        // CLAMP never stretches edge pixels into view.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Only pixels inside the rounded rectangle are painted, and the corner areas are left
        // untouched.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    public String getId() {
        // For example, a radius of 24.0 gives the class name followed by "24".
        return getClass().getName() + Math.round(radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
