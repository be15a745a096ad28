/*
 * Background thread that drains its TaskQueue's pending requests one at a time: each request
 * becomes a new LoadTask, is executed, and get() blocks until it ends before the next is polled.
 * When the queue is empty it waits on itself until enqueue or start notifies. It loops while the
 * owner's running flag is set, reading and writing the owner's fields directly, and sets finished
 * when it exits.
 */
package com.cyvotia.app381393.cache.loader;

import com.cyvotia.app381393.error.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class QueueWorker extends Thread {

    private TaskQueue owner;

    public QueueWorker(TaskQueue o) {
        super("CacheableLoadDataTaskQueue");
        owner = o;

    }

    @Override
    public final void run() {
        // The flag is raised by the new worker itself, so start() can lower it for the old worker
        // before the new one runs.
        owner.running = true;
        owner.finished = false;
        while (owner.running) {
            while (!(owner.pending.isEmpty())) {
                LoadRequest lr = (LoadRequest) owner.pending.poll();
                owner.currentTask = new LoadTask();
                owner.currentTask.execute(lr);
                try {
                    // Blocking here keeps loads serial; a task stopped by cancelCurrent shows up
                    // as a CancellationException, which is ignored.
                    owner.currentTask.get();
                } catch (InterruptedException ie) {
                } catch (CancellationException ce) {
                } catch (ExecutionException ex) {
                    ErrorReporter.report(ex);
                } catch (Exception ex) {
                    ErrorReporter.report(ex);
                }
            }
            if (owner.running) {
                synchronized (this) {
                    // The flag and the queue are checked again under the lock that start() and
                    // enqueue() notify on. A stop or request signalled before the wait is
                    // therefore not missed.
                    if (owner.running && owner.pending.isEmpty()) {
                        try {
                            this.wait();
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            }
        }
        owner.finished = true;
    }
}
