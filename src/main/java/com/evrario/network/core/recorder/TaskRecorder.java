/*
 * Tracks the records for one key and ties their lifetime to a CallbackFragment added through a
 * FragmentManager. Construction, and each addRecord, creates and commits that fragment when none
 * exists. When the fragment is destroyed, its callback cancels every record, prunes them, drops
 * the fragment and the manager, and marks the recorder paused, which lets RecordManager release
 * it. clearFinished removes records whose task is in Success, Failed or Canceled status. Most
 * access to the records and fields is synchronized on the recorder instance.
 */
package com.evrario.network.core.recorder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evrario.network.Logger;
import com.evrario.network.task.NetworkEngine;
import com.evrario.network.dispatch.RequestExecutor;
import com.evrario.network.callback.CallbackFragment;
import com.evrario.network.task.TaskStatus;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class TaskRecorder {
    /**
     * Null until createTaskIfNeeded builds the fragment, and null again after the fragment is
     * destroyed.
     */
    private CallbackFragment task;
    /**
     * Set by the constructor and setFragmentManager. attachTask clears it after committing the
     * add, and onDestroyed also clears it.
     */
    private FragmentManager fragmentManager;
    private final String key;
    private final List<AbsRecord<?, ?, ?>> records = Collections.synchronizedList(new ArrayList<AbsRecord<?, ?, ?>>());
    /**
     * Set to true once the fragment is destroyed; addRecord resets it to false.
     */
    private boolean paused;
    private final RequestExecutor dispatcher;

    public TaskRecorder(String key, FragmentManager fragmentManager) {
        this.key = key;
        this.fragmentManager = fragmentManager;
        // Obtained once per recorder from the engine's shared dispatcher, for this key.
        this.dispatcher = NetworkEngine.Companion.getDispatcher().createRecord(key);
        initialize();
    }

    private final void removeRecord(AbsRecord<?, ?, ?> absRecord) {
        synchronized (this) {
            // Only the first equal entry is removed, so a record that was added twice keeps one
            // entry.
            for (Iterator iterator = records.iterator(); iterator.hasNext();) {
                if (Intrinsics.areEqual(absRecord, iterator.next())) {
                    iterator.remove();
                    break;            
                }
            }
        }
    }

    private final void initialize() {
        if (createTaskIfNeeded()) {
            attachTask();
        }
    }

    /**
     * Both conditions are needed: no fragment may exist yet, and there must be a manager to add a
     * new one to.
     */
    private final synchronized boolean canAttach() {
        return task == null && fragmentManager != null;
    }

    private final boolean createTaskIfNeeded() {
        synchronized (this) {
            if (canAttach()) {
                CallbackFragment callbackFragment = new CallbackFragment();
                // Cancels all records and releases the fragment once the host is destroyed
                final class DestroyCallback extends Lambda implements Function0 {
                    DestroyCallback() {
                        super(0);
                    }

                    public final void onDestroyed() {
                        Logger.instance.log("TaskRecorderProxy",
                                TaskRecorder.this + " \u7684 " + TaskRecorder.this.task + " \u5df2\u9500\u6bc1!");
                        List list = TaskRecorder.this.records;
                        // cancel() reports Canceled to each task, and clearFinished below counts
                        // that status as finished.
                        synchronized (TaskRecorder.this) {
                            for (AbsRecord absRecord : (List<AbsRecord>) list) {
                                absRecord.cancel();
                            }
                        }
                        TaskRecorder.this.clearFinished();
                        // Clearing task and manager lets canAttach pass again once obtainRecorder
                        // supplies a new manager. The paused flag marks this recorder for release
                        // in RecordManager.recycleFinished.
                        TaskRecorder.this.task = null;
                        TaskRecorder.this.fragmentManager = null;
                        TaskRecorder.this.setPaused(true);
                    }

                    @Override
                    public Object invoke() {
                        onDestroyed();
                        return Unit.INSTANCE;
                    }
                }
                callbackFragment.setDestroyCallback(new DestroyCallback());
                task = callbackFragment;
                return true;
            }
            return false;
        }
    }

    private final synchronized void attachTask() {
        if (task == null) {
            return;
        }
        FragmentManager manager = fragmentManager;
        Fragment existing;
        if (manager != null) {
            // The lookup uses the fragment's class name, which is also the tag used for the add. A
            // fragment of this class already in the manager therefore stops a second add.
            existing = manager.findFragmentByTag(task.getClass().getName());
        } else {
            existing = null;
        }
        if (existing != null) {
            return;
        }
        Logger.instance.log("TaskRecorderProxy", this + " 添加 " + task);
        FragmentManager fragmentManager = this.fragmentManager;
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (transaction != null) {
                FragmentTransaction added = transaction.add((Fragment) task, task.getClass().getName());
                if (added != null) {
                    // commitAllowingStateLoss lets the add go through even after the host has
                    // saved its state.
                    added.commitAllowingStateLoss();
                }
            }
        }
        // The manager is dropped once the add is committed. The early return above for an existing
        // fragment leaves the manager in place.
        this.fragmentManager = null;
    }

    public final synchronized void addRecord(AbsRecord<?, ?, ?> absRecord) {
        // Adding a record revives a paused recorder and re-creates the fragment if it was
        // destroyed. Finished records are pruned after the new one is added.
        this.paused = false;
        this.initialize();
        this.records.add(absRecord);
        this.clearFinished();
    }

    public final synchronized void dispatchPending() {
        // The fragment is removed only when the recorder is paused and still holds both a fragment
        // and a manager.
        if (!this.paused) {
            return;
        }
        if (this.task != null) {
            FragmentManager manager = this.fragmentManager;
            if (manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                if (transaction != null) {
                    transaction.remove((Fragment) this.task).commitAllowingStateLoss();
                    return;
                }
            }
            return;
        }
    }

    public final void clearFinished() {
        synchronized (this) {
            Collection<AbsRecord> finished = new ArrayList<AbsRecord>();
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) {
                AbsRecord absRecord = (AbsRecord) iterator.next();
                Logger.instance.log("recycle", absRecord.getTask() + " " + absRecord.getTask().getTaskStatus());
                TaskStatus status = absRecord.getTask().getTaskStatus();
                boolean done;
                // Loading and Idle keep a record, and Success, Failed and Canceled mark it
                // finished. Any other status throws NoWhenBranchMatchedException.
                if (Intrinsics.areEqual(status, TaskStatus.Loading.INSTANCE)) {
                    done = false;
                } else if (Intrinsics.areEqual(status, TaskStatus.Success.INSTANCE)
                        || Intrinsics.areEqual(status, TaskStatus.Failed.INSTANCE)
                        || Intrinsics.areEqual(status, TaskStatus.Canceled.INSTANCE)) {
                    done = true;
                } else if (Intrinsics.areEqual(status, TaskStatus.Idle.INSTANCE)) {
                    done = false;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                if (done) {
                    finished.add(absRecord);
                }
            }
            // Records are removed after the scan rather than through the iterator, so the list is
            // not changed while it is being iterated.
            for (AbsRecord absRecord : finished) {
                Logger.instance.log("TaskRecorderProxy",
                        "RecordList : " + this + " \u6e05\u9664 " + absRecord.getTask() + " \u72b6\u6001 "
                        + absRecord.getTask().getTaskStatus().getClass().getName());
                removeRecord(absRecord);
            }
            if (!finished.isEmpty()) {
                Logger.instance.log("TaskRecorderProxy",
                        "RecordList : " + this + " \u5269\u4f59\u8bf7\u6c42\u6570\u91cf" + records.size());
            }
        }
    }

    public final synchronized List<AbsRecord<?, ?, ?>> getRecordsOf(Class<?> clazz) {
        if (clazz == null) {
            // A null clazz returns the live synchronized list itself, not a copy.
            return records;
        }
        ArrayList<AbsRecord<?, ?, ?>> arrayList = new ArrayList<AbsRecord<?, ?, ?>>();
        for (AbsRecord<?, ?, ?> absRecord : records) {
            // Matching is by exact class equality, so subclasses of clazz are not included.
            if (!Intrinsics.areEqual(absRecord.getTask().getClass(), clazz)) continue;
            arrayList.add(absRecord);
        }
        return arrayList;
    }

    public final void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public final boolean getPaused() {
        return this.paused;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final String getKey() {
        return this.key;
    }

    public final RequestExecutor getDispatcher() {
        return this.dispatcher;
    }

    public String toString() {
        return String.valueOf(this.key);
    }
}
