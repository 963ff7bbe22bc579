/*
 * Keeps one process-wide list of TaskRecorder objects, looked up by key. obtainRecorder creates or
 * reuses the recorder for a key and binds a fragment manager to it. addRecord files a record with
 * that recorder and then prunes, and getRecordsOf gathers records across all recorders. Public
 * methods lock the singleton, and the list is a synchronized list as well.
 */
package com.evrario.network.core.recorder;

import android.support.v4.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class RecordManager {
    public static final RecordManager INSTANCE = new RecordManager();
    private static final List<TaskRecorder> recordLists = Collections.synchronizedList(new ArrayList<TaskRecorder>());

    private RecordManager() {
    }

    /**
     * If no recorder was obtained for this key beforehand, the record is not stored, but the
     * cleanup still runs.
     */
    public final synchronized void addRecord(String key, AbsRecord<?, ?, ?> absRecord) {
        TaskRecorder taskRecorder = this.findTaskRecorder(key);
        if (taskRecorder != null) {
            taskRecorder.addRecord(absRecord);
        }
        this.recycleFinished();
    }

    // Drops recorders whose host has already been destroyed
    private final void recycleFinished() {
        synchronized (this) {
            // The null-key recorder only has its finished records pruned, because the check below
            // skips it for release.
            TaskRecorder taskRecorder = this.findTaskRecorder(null);
            if (taskRecorder != null) {
                taskRecorder.clearFinished();
            }
            Collection<TaskRecorder> released = new ArrayList<TaskRecorder>();
            for (TaskRecorder recorder : recordLists) {
                if (recorder.getKey() != null && recorder.getPaused()) {
                    released.add(recorder);
                }
            }
            for (TaskRecorder recorder : released) {
                // dispatchPending commits removal of the recorder's fragment if it still holds
                // one. The recorder is then taken out of the list by an equals search.
                if (recorder.getPaused()) {
                    recorder.dispatchPending();
                    Iterator<TaskRecorder> iterator = recordLists.iterator();
                    while (iterator.hasNext()) {
                        if (Intrinsics.areEqual(iterator.next(), recorder)) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        }
    }

    public final synchronized TaskRecorder findTaskRecorder(String key) {
        TaskRecorder taskRecorder = (TaskRecorder)null;
        for (TaskRecorder recorder : recordLists) {
            // Intrinsics.areEqual is null-safe, so a null key matches the recorder created with a
            // null key.
            if (!Intrinsics.areEqual(recorder.getKey(), key)) continue;
            return recorder;
        }
        return taskRecorder;
    }

    public final synchronized TaskRecorder obtainRecorder(String key, FragmentManager fragmentManager) {
        TaskRecorder taskRecorder = this.findTaskRecorder(key);
        if (taskRecorder == null) {
            taskRecorder = new TaskRecorder(key, fragmentManager);
            recordLists.add(taskRecorder);
        }
        // An existing recorder also gets the new manager. After its fragment was destroyed and
        // task became null, the next addRecord uses this manager to add a fresh fragment.
        taskRecorder.setFragmentManager(fragmentManager);
        return taskRecorder;
    }

    public final synchronized List<AbsRecord<?, ?, ?>> getRecordsOf(Class<?> clazz) {
        ArrayList<AbsRecord<?, ?, ?>> arrayList = new ArrayList<AbsRecord<?, ?, ?>>();
        Iterator<TaskRecorder> iterator = recordLists.iterator();
        while (iterator.hasNext()) {
            arrayList.addAll((Collection<AbsRecord<?, ?, ?>>)iterator.next().getRecordsOf(clazz));
        }
        return arrayList;
    }
}
