/*
 * Stateless singleton CameraState for the busy state; only INSTANCE exists.
 */
package com.evrario.uploadimg.camera;

public final class BusyState extends CameraState {

    public static final BusyState INSTANCE = new BusyState();

    private BusyState() {
        super(null);
    }
}
