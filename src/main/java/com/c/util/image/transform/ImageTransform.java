/*
 * Glide applies this transformation to each decoded bitmap, and the radius picks the shape.
 * Equality, hashCode and the disk cache key are all built from the class name plus the radius, so
 * transforms with different radii give different cache keys.
 */
package com.c.util.image.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: a circle crop, or corners rounded by the given radius in px.
 */
public class ImageTransform extends BitmapTransformation {
    private final int radius;

    public ImageTransform() {
        this(0);
    }

    public ImageTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A radius of zero or less falls through to the circle crop, which is what the no-argument
        // constructor selects.
        if (radius > 0) {
            return TransformationUtils.roundedCorners(pool, toTransform, radius);
        }
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ImageTransform && ((ImageTransform) other).radius == radius;
    }

    @Override
    public int hashCode() {
        return ImageTransform.class.getName().hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key must change with the radius, or a cached result for one radius would be reused
        // for another.
        messageDigest.update((ImageTransform.class.getName() + radius).getBytes(Charset.forName("UTF-8")));
    }
}
