package com.evrario.network;

import com.evrario.network.core.recorder.AbsRecord;
import com.evrario.network.core.recorder.RecordManager;
import com.evrario.network.core.recorder.TaskRecorder;
import com.evrario.network.task2.NetworkTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Result callback given to DefaultDispatcher for one record and tag.
 */
final class RequestManager2$ResultCallback extends Lambda implements Function1 {
    final AbsRecord record;
    final String tag;

    RequestManager2$ResultCallback(AbsRecord record, String tag) {
        super(1);
        this.record = record;
        this.tag = tag;
    }

    public final void onResult(NetworkTask it) {
        // The caller's callback runs first. Finished records under the tag are cleared only after
        // it returns.
        this.record.getCallback().invoke(it);
        TaskRecorder recorder = RecordManager.INSTANCE.findTaskRecorder(tag);
        if (recorder != null) {
            recorder.clearFinished();
        }

    }

    @Override
    public Object invoke(Object o) {
        // Returns Unit to satisfy Function1.
        onResult((NetworkTask) o);
        return Unit.INSTANCE;
    }
}
