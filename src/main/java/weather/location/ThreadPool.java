/*
 * Builds a ThreadPoolExecutor on first use from the stored sizes, and builds a new one whenever
 * the previous executor has been shut down.
 */
package weather.location;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    public int corePoolSize;
    public int maxPoolSize;
    public long keepAliveTime;

    public ThreadPoolExecutor executor;

    public ThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveTime = keepAliveTime;
    }

    public void execute(Runnable runnable) {
        // With an unbounded LinkedBlockingQueue, extra tasks wait in the queue, so threads beyond
        // corePoolSize are not started. keepAliveTime counts milliseconds.
        if (executor == null || executor.isShutdown()) {
            executor = new ThreadPoolExecutor(
                    corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                    Executors.defaultThreadFactory());
        }
        executor.execute(runnable);
    }
}
