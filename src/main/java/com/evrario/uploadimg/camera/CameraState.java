package com.evrario.uploadimg.camera;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base of the camera states; the shown subclasses are IdleState, BusyState and PreviewState.
 */
public abstract class CameraState {
    private CameraState() {

    }

    // Constructor reached by the subclasses through a constructor marker
    public CameraState(DefaultConstructorMarker marker) {
        // The marker argument is unused; this just delegates to the private no-arg constructor.
        this();
    }
}
