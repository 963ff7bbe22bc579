/*
 * Receives the compressed file from the stream and hands it unchanged to the caller's callback;
 * the matching error consumer passes null to the same callback instead.
 */
package com.evrario.uploadimg;

import io.reactivex.functions.Consumer;

import java.io.File;

import kotlin.jvm.functions.Function1;

/**
 * 压缩图片成功后回调结果
 */
final class CompressSuccessConsumer<T> implements Consumer<File> {
    final Function1 onCompressFinish;
    CompressSuccessConsumer(Function1 onCompressFinish) {
        this.onCompressFinish = onCompressFinish;
    }

    @Override
    public final void accept(File it) {
        File file = it;
        Function1 callback = this.onCompressFinish;
        callback.invoke(file);
    }
}
