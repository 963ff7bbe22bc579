package com.c.util.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Description: 图片加载策略接口
 */
public interface ImageLoader {
    /**
     * 初始化
     * @param context 上下文
     */
    ImageLoader init(Context context);

    /**
     * 直接加载显示图片
     * @param imageView 显示图片的控件
     * @param url       图片地址
     * @param options   显示选项
     */
    void display(ImageView imageView, String url, ImageOptions options);
}
