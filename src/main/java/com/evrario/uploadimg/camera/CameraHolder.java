/*
 * Mutable holder bundling an android.hardware.Camera with its CameraInfo, id and display rotation,
 * each set and read through its own accessor pair. Every field starts null until its setter runs,
 * and nothing here ties the four values together, so callers must keep them consistent.
 */
package com.evrario.uploadimg.camera;

import android.hardware.Camera;

public final class CameraHolder {

    private Camera camera;

    private Camera.CameraInfo cameraInfo;

    private Integer cameraId;

    public final Camera getCamera() {
        return camera;
    }

    public final void setCameraInfo(Camera.CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public final void setCamera(Camera camera) {
        this.camera = camera;
    }

    public final void setCameraId(Integer id) {
        this.cameraId = id;
    }

    public final Integer getCameraId() {
        return cameraId;
    }

    private Integer displayRotation;

    public final void setDisplayRotation(Integer displayRotation) {
        this.displayRotation = displayRotation;
    }

    public final Integer getDisplayRotation() {
        return displayRotation;
    }

    public final Camera.CameraInfo getCameraInfo() {
        return cameraInfo;
    }
}
