/*
 * Owns the pending request queue and one QueueWorker thread; the package-visible fields are read
 * and written directly by that worker. start replaces the worker, first stopping a running one.
 */
package com.cyvotia.app381393.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskQueue {
    private QueueWorker worker;

    ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();

    LoadTask currentTask;

    boolean running = false;
    boolean finished = false;

    public final boolean enqueue(LoadRequest request) {
        // Needs start() to have run, so that worker is set; notifyAll wakes the worker if it waits
        // on itself.
        synchronized (worker) {
            boolean result = pending.add(request);
            worker.notifyAll();
            return result;
        }
    }

    public final void start() {
        if (running) {
            synchronized (worker) {
                running = false;
                // The old worker's pending requests are dropped and its current task is cancelled
                // before the new worker begins.
                pending.clear();
                cancelCurrent();
                worker.notifyAll();
            }
        }
        worker = new QueueWorker(this);
        worker.setDaemon(true);
        worker.start();
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void cancelCurrent() {
        if (currentTask != null) {
            currentTask.cancel(true);
        }
    }
}
