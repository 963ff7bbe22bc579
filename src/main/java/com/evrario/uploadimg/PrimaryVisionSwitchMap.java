/*
 * Maps each PrimaryVision ordinal to a one-based branch number, Camera to 1 and Album to 2, so
 * switches can dispatch on it with fixed case labels.
 */
package com.evrario.uploadimg;

// PrimaryVision 枚举序号到 switch 分支的映射
public final class PrimaryVisionSwitchMap {
    public static final int[] $SwitchMap$com$sfic$uploadimg$PrimaryVision = new int[PrimaryVision.values().length];

    static {
        $SwitchMap$com$sfic$uploadimg$PrimaryVision[PrimaryVision.Camera.ordinal()] = 1;
        $SwitchMap$com$sfic$uploadimg$PrimaryVision[PrimaryVision.Album.ordinal()] = 2;
    }
}
