package com.monitor.sdk.common.thread.executor;

import com.monitor.sdk.core.util.Logger2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The kit's background worker: one daemon thread runs posted jobs in order; a job that throws is
 * logged and the next one runs.
 */
public final class Action {
    private static volatile Action instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "monitor-action");
        thread.setDaemon(true);
        return thread;
    });

    private Action() {
    }

    public static Action getInstance() {
        if (instance == null) {
            synchronized (Action.class) {
                if (instance == null) {
                    instance = new Action();
                }
            }
        }
        return instance;
    }

    public void post(final Job job) {
        if (job == null) {
            return;
        }
        executor.execute(() -> {
            try {
                job.run();
            } catch (Throwable e) {
                Logger2.logError(e);
            }
        });
    }
}
