/*
 * Maps UploadImageView.UploadStatus ordinals to branch numbers 1 to 4 for WAITING, UPLOADING,
 * SUCCESS and FAIL, so switches on the status can use fixed case labels.
 */
package com.evrario.uploadimg;

// 上传状态枚举序号到 switch 分支的映射
public final class UploadStatusSwitchMap {
    /**
     * Sized to the enum's value count; any status not assigned below keeps 0, which matches no
     * numbered case.
     */
    public static final int[] $SwitchMap$com$sfic$uploadimg$UploadImageView$UploadStatus = new int[UploadImageView.UploadStatus.values().length];

    static {
        $SwitchMap$com$sfic$uploadimg$UploadImageView$UploadStatus[UploadImageView.UploadStatus.WAITING.ordinal()] = 1;
        $SwitchMap$com$sfic$uploadimg$UploadImageView$UploadStatus[UploadImageView.UploadStatus.UPLOADING.ordinal()] = 2;
        $SwitchMap$com$sfic$uploadimg$UploadImageView$UploadStatus[UploadImageView.UploadStatus.SUCCESS.ordinal()] = 3;
        $SwitchMap$com$sfic$uploadimg$UploadImageView$UploadStatus[UploadImageView.UploadStatus.FAIL.ordinal()] = 4;
    }
}
