/*
 * Shared static thread pool with its settings held in public static fields. The executor is built
 * once, at class initialisation, from the field values at that moment. Changing corePoolSize,
 * maxPoolSize, keepAliveSeconds or workQueue later does not reconfigure the executor.
 */
package app.common;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

    public static int corePoolSize = 5;                   //核心线程数

    public static int maxPoolSize = 20;               //最大线程数

    public static int keepAliveSeconds = 10000;                       //线程池中超过corePoolSize数目的空闲线程最大存活时间；可以allowCoreThreadTimeOut(true)使得核心线程有效时间

    public static BlockingQueue workQueue = new ArrayBlockingQueue<Runnable>(10);  //阻塞队列

    public static ThreadFactory threadFactory = new ThreadFactory() {

        public final AtomicInteger count = new AtomicInteger();



        @Override

        public Thread newThread(Runnable r) {
            // Names run "myThreadPool thread:0", ":1", and so on, counted per factory.
            return new Thread(r, "myThreadPool thread:" + count.getAndIncrement());
        }
    };

    /**
     * Tasks run on up to 5 core threads, then fill the 10-slot queue, and only then grow the pool
     * toward 20 threads. With 20 running and 10 queued, the 31st task is refused by the executor's
     * default rejection policy.
     */
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, workQueue, threadFactory);   // 实例化线程池
}
