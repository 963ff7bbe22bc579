package com.evrario.uploadimg;

/**
 * Receives the outcome of one upload. Each method reports one kind of event.
 */
public interface UploadCallback {
    /**
     * 上传完成
     *
     * @param result 上传结果
     */
    void onSuccess(String result);

    /**
     * 上传进度
     *
     * @param progress 进度
     */
    void onProgress(int progress);

    /**
     * Exception发生
     *
     * @param e 捕获到的exception
     */
    void onError(Exception e);

    /**
     * 上传被取消
     */
    void onCancel();
}
