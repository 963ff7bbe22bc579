package com.c.util.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Description: 图片加载监听回调
 */
public interface ImageLoadListener {
    /**
     * 加载开始
     * @param url      图片地址
     * @param imgView  所加载的控件
     */
    void onLoadStarted(String url, View imgView);

    /**
     * 加载完成
     * @param url      图片地址
     * @param imgView  所加载的控件
     * @param bitmap   图片Bitmap
     */
    void onLoadComplete(String url, View imgView, Bitmap bitmap);

    /**
     * 加载失败
     * @param url      图片地址
     * @param imgView  所加载的控件
     */
    void onLoadFailed(String url, View imgView);
}
