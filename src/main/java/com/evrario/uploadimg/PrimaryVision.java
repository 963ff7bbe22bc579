/*
 * Chooses whether the camera or the album is opened first.
 */
package com.evrario.uploadimg;

import java.io.Serializable;

/**
 *
 * 优先拉取相机还是相册的配置点
 *
 * */
public enum PrimaryVision implements Serializable {
    Camera, Album;
}
