/*
 * Stateless singleton CameraState for the idle state; only INSTANCE exists.
 */
package com.evrario.uploadimg.camera;

public final class IdleState extends CameraState {

    public static final IdleState INSTANCE = new IdleState();

    private IdleState() {
        super(null);
    }
}
