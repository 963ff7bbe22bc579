/*
 * Turns any failure of the compression stream into a null result, so the callback used for success
 * is invoked with null and never sees the Throwable.
 */
package com.evrario.uploadimg;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * 压缩图片失败时以 null 回调
 */
final class CompressErrorConsumer<T> implements Consumer<Throwable> {
    final Function1 onCompressFinish;
    CompressErrorConsumer(Function1 onCompressFinish) {
        this.onCompressFinish = onCompressFinish;
    }

    @Override
    public final void accept(Throwable e) {
        Function1 callback = this.onCompressFinish;
        callback.invoke(null);
    }
}
