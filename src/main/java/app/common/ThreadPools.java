/*
 * Builds named fixed-size thread pools and holds two shared ones. The general pool has at least
 * two threads, and the serial pool has one. It can also post a task to the main thread. The Shared
 * holder class is not loaded until a getter first touches it, so the shared pools are built lazily
 * and exactly once.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    static public ThreadPoolExecutor newExecutor(int threadCount, String name) {
        return newExecutorWithQueue(threadCount, new LinkedBlockingQueue<>(), name);
    }

    static public ThreadPoolExecutor newExecutorWithQueue(int threadCount, LinkedBlockingQueue<Runnable> workQueue, String name) {
        // Core size equals max size and the queue is unbounded. Threads are added up to
        // threadCount, and after that tasks wait in the queue and never cause rejection for
        // capacity.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threadCount, threadCount,
                15L, TimeUnit.SECONDS, workQueue, new NamedThreadFactory(name));
        // Even core threads end after 15 idle seconds, so unused pools hold no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    static public ThreadPools getInstance() {
        return Shared.INSTANCE;
    }

    /**
     * Runs the task on the shared pool.
     */
    public void execute(Runnable task) {
        getExecutor().execute(task);
    }

    static public Executor getExecutor() {
        return Shared.POOL;
    }

    /**
     * One thread, so tasks run one after another in the order given.
     */
    static public Executor getSerialExecutor() {
        return Shared.SERIAL;
    }

    /**
     * Runs the task on the main thread.
     */
    static public void post(Runnable task) {
        // A new main-looper Handler is made per call. The task runs later on the UI thread, not
        // inline.
        new Handler(Looper.getMainLooper()).post(task);
    }

    // Created on first use.
    static class Shared {
        static final ThreadPools INSTANCE = new ThreadPools();
        /**
         * On a single-core device this still gives two threads.
         */
        static final ThreadPoolExecutor POOL = newExecutor(Math.max(2, Runtime.getRuntime().availableProcessors()), "pool");
        static final ThreadPoolExecutor SERIAL = newExecutor(1, "serial");
    }

    static public class NamedThreadFactory implements ThreadFactory {
        public final String prefix;
        public final AtomicInteger counter;
        public final ThreadGroup group;

        public NamedThreadFactory(String name) {
            this.counter = new AtomicInteger(1);
            // Thread names come out as prefix plus a counter starting at 1, for example
            // "search-pool1", "search-pool2".
            prefix = "search-" + name;
            this.group = Thread.currentThread().getThreadGroup();
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 means no requested size.
            Thread t = new Thread(this.group, r, this.prefix + this.counter.getAndIncrement(), 0L);
            // New threads inherit daemon status and priority from their creator. These resets make
            // every pool thread non-daemon at normal priority.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }

            return t;
        }
    }
}
