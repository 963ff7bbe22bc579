package com.evrario.upgrade.network.task;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Single-use background task: work runs on an executor, then the result is delivered on a looper
 * thread through a handler.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    private static MainHandler sHandler;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Between 2 and 4 core threads: 8 CPUs gives min(7, 4) = 4, 2 CPUs gives max(2, 1) = 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * 8 CPUs gives 17 threads at most.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 30;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + count.getAndIncrement());
        }
    };

    /**
     * The pool grows past its core size only once 128 tasks are queued; beyond the maximum,
     * execute rejects the task.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);
    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR;
    /**
     * An {@link Executor} that executes tasks one at a time in serial
     * order.  This serialization is global to a particular process.
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    static {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
        // Lets an idle pool shrink to zero threads after 30 seconds.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        THREAD_POOL_EXECUTOR = threadPoolExecutor;
    }

    private volatile Status status = Status.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean taskInvoked = new AtomicBoolean();
    private final Handler handler;
    private final WorkerCallable<Params, Result> worker;
    private final FutureTask<Result> future;

    private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;

    /**
     * Creates a new asynchronous task whose callbacks run on the main thread.
     */
    public BackgroundTask() {
        this((Looper) null);
    }

    /**
     * Creates a new asynchronous task whose callbacks run on the given looper,
     * or on the main thread if none is given.
     */
    public BackgroundTask(final Looper callbackLooper) {
        // Main-looper tasks share one static handler; any other looper gets its own.
        handler = callbackLooper == null || callbackLooper == Looper.getMainLooper() ? getMainHandler() : new MainHandler(callbackLooper);
        worker = new WorkerCallable<Params, Result>() {
            public Result call() {
                // Set first so done() does not post a second result for a call that already
                // started.
                taskInvoked.set(true);
                Result result = null;
                try {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    result = doInBackground2(params);
                    Binder.flushPendingCommands();
                } catch (Throwable throwable) {
                    // A throw counts as cancellation: the finally block still posts, so
                    // onCancelled runs with a null result.
                    cancelled.set(true);
                    throw throwable;
                } finally {
                    postResult(result);
                }
                return result;
            }
        };
        future = new FutureTask<Result>(worker) {
            @Override
            protected void done() {
                try {
                    // Posts only when call() never ran, so each task finishes at most once.
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    Log.w("AsyncTask", e);
                } catch (ExecutionException e) {
                    // A throw from doInBackground2 ends here and is only logged; call() has
                    // already posted the result as a cancellation.
                    Log.w("AsyncTask", "An error occurred while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    private void postResultIfNotInvoked(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    private static Handler getMainHandler() {
        // Lazy creation guarded by the class lock so only one main handler exists.
        synchronized (BackgroundTask.class) {
            if (sHandler == null) {
                sHandler = new MainHandler(Looper.getMainLooper());
            }
            return sHandler;
        }
    }

    private Result postResult(Result result) {
        @SuppressWarnings("unchecked")
        Message message = getHandler().obtainMessage(1, new TaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    private Handler getHandler() {
        return handler;
    }

    private void finish(Result result) {
        // cancelled is only set when doInBackground2 throws.
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // Set after the callback, so status reads RUNNING while onPostExecute runs.
        status = Status.FINISHED;
    }

    /**
     * Executes the task with the specified parameters on the given executor. The task returns
     * itself (this) so that the caller can keep a reference to it.
     *
     * @param exec   The executor to run the task on.
     * @param params The parameters of the task.
     * @return This instance of the task.
     * @throws IllegalStateException If the task is already running or has already finished.
     */
    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // A task runs once; PENDING is the only state that may start it.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }
        status = Status.RUNNING;
        // Runs on the calling thread before any work is queued.
        onPreExecute();
        // Params must be stored before submission; the executor hand-off makes them visible to the
        // worker thread.
        worker.params = params;
        exec.execute(future);
        return this;
    }

    /**
     * Override this method to perform a computation on a background thread.
     *
     * @param params The parameters of the task.
     * @return A result, defined by the subclass of this task.
     */
    protected abstract Result doInBackground2(Params... params);


    /**
     * Runs on the calling thread before the task is handed to the executor.
     */
    protected void onPreExecute() {
    }

    /**
     * Runs on the callback thread after the background computation has finished,
     * unless the task was cancelled.
     *
     * @param result The result of the background computation.
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * Runs on the callback thread when progress values are delivered.
     *
     * @param values The values indicating progress.
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * Runs on the callback thread instead of {@link #onPostExecute} when the task was cancelled.
     * The default implementation simply invokes {@link #onCancelled()}.
     *
     * @param result The result, if any, can be null
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    /**
     * Runs on the callback thread when the task was cancelled.
     */
    protected void onCancelled() {
    }

    /**
     * Returns <tt>true</tt> if this task was cancelled, which happens when the
     * background computation throws.
     *
     * @return <tt>true</tt> if task was cancelled.
     */
    public final boolean isCancelled() {
        return cancelled.get();
    }

    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the task has finished.
         */
        FINISHED,
    }

    @SuppressWarnings({"unchecked"})
    private static class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            TaskResult<?> result = (TaskResult<?>) msg.obj;
            // What 1 finishes the task; what 2 delivers progress values.
            switch (msg.what) {
                case 1:
                    // There is only one result
                    result.task.finish(result.data[0]);
                    break;
                case 2:
                    result.task.onProgressUpdate(result.data);
                    break;
            }
        }
    }

    private static class TaskResult<Data> {
        final BackgroundTask task;
        final Data[] data;

        @SuppressWarnings({"unchecked"})
        TaskResult(BackgroundTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    private abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    /**
     * Runs submitted tasks one at a time, in order, on THREAD_POOL_EXECUTOR; shared by the whole
     * process.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }

        public synchronized void execute(final Runnable r) {
            tasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        // In finally so the queue keeps moving even when a task throws.
                        scheduleNext();
                    }
                }
            });
            // Starts the chain only when idle; otherwise the running task schedules this one.
            if (active == null) {
                scheduleNext();
            }
        }
    }
}
