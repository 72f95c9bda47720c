package com.iab.omid.library.startapp.walking.a;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A task queue for sequential processing of AsyncTasks on a single thread pool executor.
 */
public final class c implements b.a {

    public final ArrayDeque<b> pendingTasks = new ArrayDeque<>();

    public b runningTask = null;
    public final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    /**
     * One core and one max thread over an unbounded queue, so at most one task runs on this
     * executor at a time.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, workQueue);

    @Override
    public final void a() {
        // Clearing the running task first lets b() start the next one; without it a(b) would think
        // a task is still running.
        runningTask = null;
        b();
    }

    /**
     * Add a task to the queue, starting the next pending task if none are currently running,
     * automatically setting the task queue as the callback.
     *
     * @param task the task to add
     */
    public final void a(b task) {
        // The queue registers itself as the callback so each finished task pulls the next one from
        // the deque.
        task.a(this);
        pendingTasks.add(task);
        // Starts work only when idle; otherwise the task waits until the running one reports
        // completion.
        if (runningTask == null) {
            b();
        }
    }

    /**
     * Remove the next waiting task and start its execution.
     */
    public final void b() {
        // poll() returns null on an empty deque, which leaves the queue idle until the next add.
        runningTask = pendingTasks.poll();
        if (runningTask != null) {
            runningTask.a(executor);
        }
    }
}
