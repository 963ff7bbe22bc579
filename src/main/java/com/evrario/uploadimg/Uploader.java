package com.evrario.uploadimg;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * 图片上传（多图）
 *
 * @param <T> 上传结果类型
 */
public final class Uploader<T> {
    private ExecutorService executor;
    /**
     * Holds one task per view. Every read and write synchronizes on this map.
     */
    private final HashMap<UploadImageView, UploadTask> runningTasks;
    private final Class<T> resultClass;
    private final String uploadUrl;
    private final String uploadName;
    private final Function2<UploadImageView, Integer, Unit> onProcess;
    private final Function2<UploadImageView, T, Unit> onResult;
    private final HashMap<String, String> headers;

    /**
     * The casts only drop the wildcards. The callbacks are invoked with an UploadImageView plus an
     * Integer or a T.
     */
    @SuppressWarnings("unchecked")
    public Uploader(Class<T> classOfT, String uploadUrl, String uploadName, Function2<? super UploadImageView, ? super Integer, Unit> delegateOnProcess, Function2<? super UploadImageView, ? super T, Unit> delegateOnResult, HashMap<String, String> headers) {
        Intrinsics.checkParameterIsNotNull(classOfT, "classOfT");
        Intrinsics.checkParameterIsNotNull(uploadUrl, "uploadUrl");
        Intrinsics.checkParameterIsNotNull(uploadName, "uploadName");
        Intrinsics.checkParameterIsNotNull(delegateOnProcess, "delegateOnProcess");
        Intrinsics.checkParameterIsNotNull(delegateOnResult, "delegateOnResult");
        this.resultClass = classOfT;
        this.uploadUrl = uploadUrl;
        this.uploadName = uploadName;
        this.onProcess = (Function2<UploadImageView, Integer, Unit>) delegateOnProcess;
        this.onResult = (Function2<UploadImageView, T, Unit>) delegateOnResult;
        this.headers = headers;
        // At most 10 uploads run at once. Further tasks wait in the pool's queue.
        // Idle threads end after a minute, so a discarded uploader leaves none behind.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(10, 10, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
        this.runningTasks = new HashMap<>();
    }

    /**
     * 开始上传一个文件
     *
     * @param picview view
     * @param file  上传文件
     * @return 上传任务
     */
    private final UploadTask startUpload(final UploadImageView picview, File file) {
        final UploadTask[] self = new UploadTask[1];
        UploadCallback uploadCallback = new UploadCallback() {
            @Override
            public void onCancel() {
                // A cancelled upload only drops its map entry. onResult is not invoked.
                finishTask(Uploader.this, picview, self[0]);
            }

            @Override
            public void onProgress(int progress) {
                onProcess.invoke(picview, progress);
            }

            @Override
            public void onError(Exception e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                finishTask(Uploader.this, picview, self[0]);
                // Errors reach onResult as a null result, after the entry is removed.
                onResult.invoke(picview, null);
            }

            @Override
            public void onSuccess(String result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                T ret = null;
                try {
                    // A body Gson cannot parse leaves ret null, so onResult sees the same null as
                    // on error.
                    ret = new Gson().fromJson(result, resultClass);
                } catch (Exception e) {
                    // an unparsable result is delivered as null
                }
                // Removing the entry before invoking onResult lets that callback start a new
                // upload for the same view without the new entry being removed.
                finishTask(Uploader.this, picview, self[0]);
                onResult.invoke(picview, ret);
            }

        };

        UploadTask task = new UploadTask(uploadCallback, uploadName, uploadUrl, file.getAbsolutePath(),headers);
        self[0] = task;
        task.executeOnExecutor(executor);
        return task;
    }

    /**
     * 上传完毕后，清除对应的上传任务
     *
     * @param uploader 上传器
     * @param tag view
     * @param task 结束的上传任务
     */
    public static final void finishTask(Uploader uploader, UploadImageView tag, UploadTask task) {
        uploader.removeTask(tag, task);
    }

    private final void removeTask(UploadImageView tag, UploadTask task) {
        synchronized (this.runningTasks) {
            // A task replaced by a later upload for the same view leaves the new entry in place.
            if (this.runningTasks.get(tag) == task) {
                this.runningTasks.remove(tag);
            }
        }
    }

    /**
     * 取消全部
     */
    public final void cancelAll() {
        synchronized (this.runningTasks) {
            // Entries stay in the map here. Only finishTask and cancelTask remove them.
            for (Map.Entry<UploadImageView, UploadTask> entry : this.runningTasks.entrySet()) {
                entry.getValue().cancel(true);
            }
        }
    }

    /**
     * 移除该view对应的上传任务
     *
     * @param tag view
     */
    public final void cancelTask(UploadImageView tag) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        synchronized (this.runningTasks) {
            // The task is cancelled before its entry is dropped.
            if (this.runningTasks.get(tag) != null) {
                UploadTask task = this.runningTasks.remove(tag);
                task.cancel(true);
            }
        }
    }

    /**
     * 上传
     *
     * @param picview  view
     * @param picSource 文件
     */
    public final void upload(UploadImageView picview, PicSource picSource) {
        Intrinsics.checkParameterIsNotNull(picview, "picview");
        Intrinsics.checkParameterIsNotNull(picSource, "nxuri");
        synchronized (this.runningTasks) {
            // startUpload runs inside the lock, so a task that ends at once cannot remove its
            // entry before it is put. A second upload for the same view replaces and cancels the
            // earlier entry.
            UploadTask previous = this.runningTasks.put(picview, this.startUpload(picview, new File(picSource.getUri())));
            if (previous != null) {
                previous.cancel(true);
            }
        }
    }

    public final Class<T> getResultClass() {
        return this.resultClass;
    }

    public final Function2<UploadImageView, Integer, Unit> getOnProcess() {
        return this.onProcess;
    }

    public final Function2<UploadImageView, T, Unit> getOnResult() {
        return this.onResult;
    }

}
