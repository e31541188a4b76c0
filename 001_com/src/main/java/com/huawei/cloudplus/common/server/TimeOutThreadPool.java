/*
 * Bounds how long a caller waits for a task: run submits it to a fresh single-thread executor and
 * blocks on its Future for timeOut milliseconds. Only failures reach the handler, as an empty
 * message with code what; success sends nothing from here, so the task reports its own result.
 */
package com.huawei.cloudplus.common.server;

import android.os.Handler;

import com.huawei.cloudplus.common.util.Util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs a task on a pool thread and waits for it at most the given time. On a timeout, an
 * interruption or a failure the task is cancelled and, when a handler is given, {@code what} is
 * sent to it. run() blocks, so it is called from a worker thread.
 */
public class TimeOutThreadPool {
    private static final String TAG = TimeOutThreadPool.class.getSimpleName();

    /** 默认等待时间(毫秒) */
    public static final long DEFAULT_TIMEOUT = 35 * 1000L;

    /**
     * The executor calls this object's run method on its pool thread; it does not start this
     * Thread object.
     */
    private Thread task;

    private Handler handler;

    private int what;

    private long timeOut;

    /**
     * @param timeOut 等待时间(毫秒); null 为 DEFAULT_TIMEOUT
     */
    public TimeOutThreadPool(Thread task, Handler handler, int what, Long timeOut) {
        this.task = task;
        this.handler = handler;
        this.what = what;
        this.timeOut = timeOut == null ? DEFAULT_TIMEOUT : timeOut.longValue();
    }

    public void run() {
        ExecutorService exec = Executors.newSingleThreadExecutor();
        Future<?> future = exec.submit(task);
        // Calling shutdown right after submit lets the pool thread end once the task finishes.
        exec.shutdown();
        try {
            // A timeOut of 0 or less gives up at once unless the task is already done.
            future.get(timeOut, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            Util.logDetaile(TAG, "task timed out after " + timeOut + " ms");
            fail(exec);
        } catch (Exception e) {
            Util.logDetaile(TAG, "task failed: " + e);
            fail(exec);
        }
    }

    private void fail(ExecutorService exec) {
        // shutdownNow interrupts the pool thread; the task stops only if it reacts to the
        // interrupt.
        exec.shutdownNow();
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
