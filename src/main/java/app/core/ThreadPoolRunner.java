/*
 * Runs Runnables on a ThreadPoolExecutor that is built lazily from the stored pool sizes and a
 * keep-alive time in milliseconds.
 */
package app.core;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用于自定义线程池
 * 
 */
public class ThreadPoolRunner {

	//核心线程池大小
    public int corePoolSize;  
    //最大线程池大小
    public int maxPoolSize;  
    //线程池超时时长
    public long keepAliveTime;  

    //线程池对象
    public ThreadPoolExecutor executor;
    
    public ThreadPoolRunner(int corePoolSize, int maxPoolSize, long keepAliveTime){
    	this.corePoolSize = corePoolSize;
    	this.maxPoolSize = maxPoolSize;
    	this.keepAliveTime = keepAliveTime;
    }

    public void execute(Runnable runnable){

        // A new executor is built on first use and again after a shutdown, so later tasks still
        // run. Bad sizes, such as maxPoolSize below corePoolSize, throw IllegalArgumentException
        // here rather than in the constructor.
        if (executor == null || executor.isShutdown()) {  
             //java给出的LinkedBlockingQueue就是一个基于单链表的无界队列（此队列增长时可能会出现 OOM 异常，可以用有界队列来替代）  
            LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();  
            // The unbounded queue never reports full, so no threads beyond corePoolSize are
            // started, and extra tasks wait in the queue.
            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, workQueue,   
            		Executors.defaultThreadFactory()); 
        } 
        //线程池执行任务
        executor.execute(runnable);
	}
	
}
