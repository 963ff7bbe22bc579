/*
 * Stateless singleton CameraState for the preview state; only INSTANCE exists.
 */
package com.evrario.uploadimg.camera;

public final class PreviewState extends CameraState {

    public static final PreviewState INSTANCE = new PreviewState();

    private PreviewState() {
        super(null);
    }
}
