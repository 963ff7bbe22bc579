/*
 * Uploads image files for ImageViews on a bounded thread pool and reports each view's progress and
 * its Gson-parsed result back through the two supplied functions. load starts an UploadTask and
 * records it in the tasks map under its view, replacing any earlier task for that view. The
 * callbacks check that map, so only the task currently recorded for a view reports progress or a
 * result, and a finishing task removes its own entry. Every read and write of the map synchronizes
 * on tasks.
 */
package com.evrario.workservice.media;

import android.widget.ImageView;

import com.google.gson.Gson;
import com.evrario.uploadimg.PicSource;
import com.evrario.uploadimg.UploadCallback;
import com.evrario.uploadimg.UploadTask;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageUploader<T> {

    private final Class<T> type;
    private final Function2<ImageView, Integer, Unit> onProcess;
    private final Function2<ImageView, T, Unit> onResult;
    private final String uploadUrl;
    private final String uploadName;
    private final HashMap<String,String> headers;
    private ExecutorService executor;
    private final HashMap<ImageView, UploadTask> tasks;

    private final UploadTask upload(final ImageView picview, File file) {
        // One-element holder so the anonymous callback can refer to the task that is created after
        // it; it is filled in before the task is started.
        final UploadTask[] self = new UploadTask[1];
        UploadCallback callback = new UploadCallback() {
            @Override
            public void onCancel() {
                // Cancellation only drops the entry; nothing is reported to onResult.
                removeTask(picview, self[0]);
            }

            @Override
            public void onError(Exception e) {
                // An error becomes a null result, but only if this task is still the view's
                // current one; a replaced task's error is dropped.
                if (removeTask(picview, self[0])) {
                    onResult.invoke(picview, null);
                }
            }

            @Override
            public void onProgress(int progress) {
                // Progress from a task that a newer load has replaced is ignored.
                if (isCurrent(picview, self[0])) {
                    onProcess.invoke(picview, progress);
                }
            }

            @Override
            public void onSuccess(String result) {
                T model = null;
                try {
                    model = new Gson().fromJson(result, type);
                } catch (Exception e) {
                    // an unparsable response is reported as a null result
                }
                if (removeTask(picview, self[0])) {
                    onResult.invoke(picview, model);
                }
            }
        };
        UploadTask uploadTask = new UploadTask(callback, uploadName, uploadUrl, file.getAbsolutePath(), headers);
        self[0] = uploadTask;
        uploadTask.executeOnExecutor(executor);
        return uploadTask;
    }

    /**
     * Drops the view's entry and returns true only when the view still maps to this exact task,
     * compared by reference. It returns false once a newer load has replaced the task or the entry
     * is already gone, so each task reports its end at most once.
     */
    private final boolean removeTask(ImageView picview, UploadTask task) {
        synchronized (tasks) {
            if (tasks.get(picview) != task) {
                return false;
            }
            tasks.remove(picview);
            return true;
        }
    }

    private boolean isCurrent(ImageView picview, UploadTask task) {
        synchronized (tasks) {
            return tasks.get(picview) == task;
        }
    }

    /**
     * The wildcard functions are cast to exact types for storage; headers may be null and is
     * passed unchanged to every UploadTask.
     */
    public ImageUploader(@NotNull Class<T> classOfT, @NotNull String uploadUrl, @NotNull String uploadName, @NotNull Function2<? super ImageView, ? super Integer, Unit> delegateOnProcess, @NotNull Function2<? super ImageView, ? super T, Unit> delegateOnResult,@Nullable HashMap<String,String> headers) {
        super();
        this.type = classOfT;
        this.uploadUrl = uploadUrl;
        this.uploadName = uploadName;
        this.onProcess = (Function2<ImageView, Integer, Unit>) delegateOnProcess;
        this.onResult = (Function2<ImageView, T, Unit>) delegateOnResult;
        this.headers = headers;
        // At most 10 uploads run at once; further loads queue.
        // Idle threads end after a minute, so a discarded uploader leaves none behind.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(10, 10, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
        this.tasks = new HashMap();
    }

    /**
     * Counts uploads still recorded, meaning started and not yet finished, cancelled or replaced.
     */
    public final int size() {
        synchronized (tasks) {
            return tasks.size();
        }
    }

    public final void load(@NotNull ImageView picview, @NotNull PicSource nxuri) {
        synchronized (tasks) {
            // The task is started while holding the lock, so its entry is written before any
            // callback taking the lock from another thread can check it. A second load for the
            // same view leaves the earlier upload running, but its progress and result are
            // dropped.
            tasks.put(picview, upload(picview, new File(nxuri.getUri())));
        }
    }

    public final Class<T> getType() {
        return this.type;
    }

    @NotNull
    public final Function2<ImageView, Integer, Unit> getOnProcess() {
        return this.onProcess;
    }

    @NotNull
    public final Function2<ImageView, T, Unit> getOnResult() {
        return this.onResult;
    }
}
