/*
 * Saturation policy for the bounded pool in ThreadPools: when every bounded thread is busy, the
 * rejected task runs on the same holder's cached pool instead.
 */
package app.core;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 缓冲线程池的饱和策略：直接把任务转交给缓存线程池。
 */
public final class PoolRejectHandler implements RejectedExecutionHandler {

    public final ThreadPools pool;

    public PoolRejectHandler(ThreadPools pool) {
        this.pool = pool;
    }

    @Override
    public final void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        pool.cachedPool.execute(task);
    }
}
