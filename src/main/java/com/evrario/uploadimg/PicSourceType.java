/*
 * Enumerates the two places a picture can come from: camera or album.
 */
package com.evrario.uploadimg;

/**
 * 图片来源的类型枚举
 */
public enum PicSourceType {
    Camera,
    Album;
}
