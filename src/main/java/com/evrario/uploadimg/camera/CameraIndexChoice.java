/*
 * CameraChoice that carries one fixed camera index, handed back unchanged by getIndex.
 */
package com.evrario.uploadimg.camera;

public final class CameraIndexChoice extends CameraChoice {

    private final int index;

    public CameraIndexChoice(int index) {
        super(null);
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
