/*
 * Gives the app one cached thread pool through an eagerly created singleton; callers submit work
 * to get().getExecutor(). Idle threads are reused and new ones are made on demand.
 */
package com.dratavan.xchat_android_library.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared background thread pool.
 */
public final class ThreadManager {

    private static final ThreadManager INSTANCE = new ThreadManager();

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            // Names run ThreadManager-1, ThreadManager-2 and on; the atomic counter keeps them
            // distinct when threads are created concurrently.
            Thread thread = new Thread(runnable, "ThreadManager-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private ThreadManager() {
    }

    public static ThreadManager get() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
