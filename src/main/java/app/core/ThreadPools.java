/*
 * Holds one lazily created, process-wide pair of executors: an unbounded cached pool, and a
 * bounded pool whose overflow PoolRejectHandler passes to the cached pool.
 */
package app.core;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 单例持有缓存线程池和缓冲线程池。
 */
public final class ThreadPools {

    public static volatile ThreadPools INSTANCE;

    public final ThreadPoolExecutor cachedPool;
    public final ThreadPoolExecutor boundedPool;

    public ThreadPools() {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // 随用随开，空闲即回收；不排队（SynchronousQueue）
        this.cachedPool = new ThreadPoolExecutor(
                0,
                Integer.MAX_VALUE,
                0L,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>()
        );

        // 最多 cpuCount + cpuCount/2 个线程，空闲 60 秒回收；饱和时转交缓存线程池
        int maxBound = cpuCount + (cpuCount / 2);
        // SynchronousQueue holds no tasks, so once maxBound threads are busy the next execute is
        // rejected at once; e.g. 8 CPUs give 8 + 4 = 12 threads, and 1 CPU gives 1 + 0 = 1.
        this.boundedPool = new ThreadPoolExecutor(
                0,
                maxBound,
                60L,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new PoolRejectHandler(this)
        );
    }

    public static ThreadPools getInstance() {
        if (INSTANCE == null) {
            synchronized (ThreadPools.class) {
                // The second null check stops two threads that both passed the first check from
                // each building an instance; volatile keeps others from seeing a partly built one.
                if (INSTANCE == null) {
                    INSTANCE = new ThreadPools();
                }
            }
        }
        return INSTANCE;
    }
}
