/*
 * Runs the image compression when the observable is subscribed, on whichever scheduler the
 * subscription uses, and emits either the compressed file or an error.
 */
package com.evrario.uploadimg;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

/**
 * 封装了压缩图片逻辑
 */
final class CompressOnSubscribe<T> implements ObservableOnSubscribe<File> {
    final File originFile;
    final String outDirPath;
    final String outFileName;
    final int reqWidth;
    final int reqHeight;

    CompressOnSubscribe(File originFile, String outDirPath, String outFileName, int reqWidth, int reqHeight) {
        this.originFile = originFile;
        this.outDirPath = outDirPath;
        this.outFileName = outFileName;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    @Override
    public final void subscribe(ObservableEmitter<File> emitter) {
        // compressImage returns null when the source cannot be decoded; that null becomes an error
        // with the message "compressFailed", which the error consumer reports to the caller as
        // null.
        File compressedFileOrNull = PicUploader.INSTANCE.compressImage(originFile.getAbsolutePath(), outDirPath, outFileName, reqWidth, reqHeight);
        if (compressedFileOrNull != null) {
            emitter.onNext(compressedFileOrNull);
        } else {
            emitter.onError(new Throwable("compressFailed"));
        }
    }
}
