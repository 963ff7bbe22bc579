/*
 * Singleton CameraChoice standing for no camera, whose getIndex always returns -1.
 */
package com.evrario.uploadimg.camera;

public final class NoCameraChoice extends CameraChoice {

    public final static NoCameraChoice INSTANCE = new NoCameraChoice();

    private NoCameraChoice() {
        super(null);
    }

    @Override
    public int getIndex() {
        return -1;
    }
}
