/*
 * Glide-backed ImageLoader that routes a URL string by its prefix to a drawable resource, a local
 * file or a network load. It then builds per-request Glide options from ImageOptions. initGlide
 * (or init) must run first, because displayImage uses the stored RequestManager. The display
 * overloads funnel into displayWithListenerAndExtra, which picks the data source. That source goes
 * to displayImage, which applies placeholder, error, crop, rounding, thumbnail and listener
 * settings before loading into the view.
 */
package com.c.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.c.util.image.transform.ImageTransform;

import java.io.File;

/**
 * Description: 具体的图像加载策略实现类
 */
public class GlideImageLoader implements ImageLoader {
    private Glide glide;
    private RequestManager requestManager;

    /**
     * 初始化Glide
     * @param context 上下文
     */
    public GlideImageLoader initGlide(Context context) {
        glide = Glide.get(context);
        // Glide.with ties requests to the given context's lifecycle, so with an Activity context,
        // loads stop when that Activity is destroyed.
        requestManager = Glide.with(context);
        return this;
    }

    /**
     * 直接加载显示图片
     * @param imageView 显示图片的控件
     * @param url       图片地址
     * @param options   显示选项
     */
    @Override
    public void display(ImageView imageView, String url, ImageOptions options) {
        displayWithListener(imageView, url, options, null);
    }

    /**
     * 带监听器显示图片
     * @param imageView 显示图片的控件
     * @param url       图片地址
     * @param options   显示选项
     * @param listener  图片加载监听
     */
    public void displayWithListener(ImageView imageView, String url, ImageOptions options, ImageLoadListener listener) {
        displayWithListenerAndExtra(imageView, url, options, listener, null);
    }

    /**
     * 带监听器显示图片
     * @param imageView 显示图片的控件
     * @param url       图片地址
     * @param options   显示选项
     * @param listener  图片加载监听
     * @param extra     图片加载额外回调
     */
    public void displayWithListenerAndExtra(ImageView imageView, String url, ImageOptions options,
                                            ImageLoadListener listener, ImageLoadExtra extra) {
        if (TextUtils.isEmpty(url)) {
            // A null or empty URL shows the placeholder directly; with null options that is the
            // shared default, which getDefault resets to 0 and so clears the image.
            imageView.setImageResource((options == null ? ImageOptions.getDefault() : options).placeholderRes);
            return;
        }
        if (url.startsWith("drawable://")) {
            int res = Integer.valueOf(url.replace("drawable://", ""));
            displayImage(imageView, res, url, options, listener, extra);
        } else if (url.startsWith("file://")) {
            File imgFile = new File(url.replace("file://", ""));
            // A missing file returns without touching the view, leaving whatever image it already
            // showed.
            if (!imgFile.exists()) {
                return;
            }
            displayImage(imageView, imgFile, url, options, listener, extra);
        } else if (url.startsWith("http")) {
            displayImage(imageView, url, url, options, listener, extra);
        }
    }

    /**
     * 初始化
     * @param context 上下文
     */
    @Override
    public ImageLoader init(Context context) {
        return initGlide(context);
    }

    /**
     * 显示图片
     * @param imageView 显示图片的控件
     * @param data      资源对象：图片资源ID、File对象、网络图片地址
     * @param url       图片地址：作为监听器的参数传递
     * @param options   显示选项
     * @param listener  图片加载监听器
     * @param extra     图片加载额外回调
     * @param <T>       图片的资源类型
     */
    @SuppressWarnings("unchecked")
    private <T> void displayImage(final ImageView imageView, T data, String url, ImageOptions options,
                                  final ImageLoadListener listener, final ImageLoadExtra extra) {
        if (options == null) {
            options = ImageOptions.getDefault();
        }
        // 显示配置
        RequestOptions reqOpts = RequestOptions
                .placeholderOf(options.placeholderRes)
                .error(options.errorRes);
        if (options.centerCrop) {
            reqOpts.centerCrop();
        }
        // circleCrop wins over roundedRadius; the radius applies only when it is positive and
        // circle crop is off.
        if (options.circleCrop) {
            ImageTransform transform = new ImageTransform();
            reqOpts.transform(transform);
        } else if (options.roundedRadius > 0) {
            ImageTransform transform = new ImageTransform(options.roundedRadius);
            reqOpts.transform(transform);
        }
        // These apply only to this request, not to later loads made through the shared
        // RequestManager.
        // 图片显示请求
        RequestBuilder<Drawable> req = requestManager.load(data).apply(reqOpts);
        // Only ratios strictly between 0 and 1 request a thumbnail; for example, 0.25 loads a
        // quarter-size preview first, while 1.0, the default, skips it.
        if (options.thumbnailRatio < 1.0f && options.thumbnailRatio > 0) {
            req.thumbnail(options.thumbnailRatio);
        }
        // FIT_XY is set on the view but never reset, so a later load with scaleToFitXY false keeps
        // the earlier scale type.
        if (options.scaleToFitXY) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // 加载监听器
        if (listener != null) {
            req.listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onLoadFailed(url, imageView);
                    }
                    // Returning false lets Glide go on with its own handling, which shows the
                    // error drawable here and the loaded image in onResourceReady.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target,
                                               DataSource dataSource, boolean isFirstResource) {
                    if (listener != null) {
                        Bitmap bitmap = null;
                        // Drawables that are not BitmapDrawable, such as animated GIFs, are
                        // reported with a null bitmap.
                        if (resource instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) resource).getBitmap();
                        }
                        listener.onLoadComplete(url, imageView, bitmap);
                    }
                    return false;
                }
            });
            // Fires synchronously before into starts the request.
            listener.onLoadStarted(url, imageView);
        }
        req.into(imageView);
    }
}
