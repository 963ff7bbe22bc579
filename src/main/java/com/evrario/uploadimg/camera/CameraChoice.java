package com.evrario.uploadimg.camera;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base for camera selections; each subclass reports its selection through getIndex().
 */
public abstract class CameraChoice {

    private CameraChoice() {

    }

    // Constructor reached by the subclasses through a constructor marker
    public CameraChoice(DefaultConstructorMarker marker) {
        // The marker argument is ignored; it only routes to the private constructor.
        this();
    }

    public abstract int getIndex();
}
