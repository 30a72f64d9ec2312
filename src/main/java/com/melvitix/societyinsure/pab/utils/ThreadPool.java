/*
 * Lazily creates one process-wide holder of a four-thread fixed pool and runs each submitted
 * Runnable on it.
 */
package com.melvitix.societyinsure.pab.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池(单例)。
 */
public class ThreadPool {

    private static ThreadPool instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    private ThreadPool() {
    }

    /**
     * Synchronized, so two first callers at once still end up sharing a single pool.
     */
    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
