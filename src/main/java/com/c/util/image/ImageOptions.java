/*
 * Mutable display settings read by GlideImageLoader: placeholder and error resources, thumbnail
 * ratio, scaling, cropping and corner rounding. getDefault lazily creates one shared public
 * instance.
 */
package com.c.util.image;

import com.bumptech.glide.request.target.Target;

/**
 * 图片显示配置类
 */
public class ImageOptions {
    public static ImageOptions defaultInstance;
    public int placeholderRes;
    public int errorRes;
    public float thumbnailRatio = 1.0f;
    public boolean scaleToFitXY = true;
    public boolean centerCrop = false;
    public boolean skipMemoryCache = false;
    public boolean circleCrop = false;
    public int roundedRadius = 0;
    public int overrideWidth = Target.SIZE_ORIGINAL, overrideHeight = Target.SIZE_ORIGINAL;

    public static ImageOptions getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new ImageOptions();
        }
        // Each call zeroes both resource ids on the shared instance, but any other field a caller
        // changed persists across calls.
        defaultInstance.errorRes = 0;
        defaultInstance.placeholderRes = 0;
        return defaultInstance;
    }
}
