/*
 * Background task that runs a single Transporter off the main thread and, when it completes, hands
 * the same object to a callback on the callback looper, which is the main thread by default.
 * doInBackground2 runs the first parameter's run method. If that throws, the throwable propagates
 * unchanged, the base task marks itself cancelled, and onCancelled runs instead of the callback.
 */
package com.evrario.upgrade.network.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * 可指定callback回调（默认回调在主线程）的异步任务
 */
public abstract class CallbackTask<TransporterType extends Transporter> extends BackgroundTask<TransporterType, Void, TransporterType> {

    private final Function1<TransporterType, Unit> callback;

    public CallbackTask(Function1<? super TransporterType, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.callback = (Function1<TransporterType, Unit>) callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected TransporterType doInBackground2(TransporterType... params) {
        Intrinsics.checkParameterIsNotNull(params, "params");
        if (params.length == 0) {
            throw new IllegalArgumentException("必须传入参数");
        }
        // Only the first parameter is run; any further ones are ignored.
        TransporterType transporter = params[0];
        try {
            transporter.run();
            return transporter;
        } catch (Throwable throwable) {
            throw CallbackTask.<RuntimeException>sneakyThrow(throwable);
        }
    }

    @Override
    protected void onPostExecute(TransporterType transporter) {
        Intrinsics.checkParameterIsNotNull(transporter, "result");
        super.onPostExecute(transporter);
        callback.invoke(transporter);
    }

    // Rethrows the original throwable without wrapping it, even if it is checked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
