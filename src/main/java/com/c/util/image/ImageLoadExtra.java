package com.c.util.image;

/**
 * 图片加载附带参数回调
 */
public interface ImageLoadExtra {
}
