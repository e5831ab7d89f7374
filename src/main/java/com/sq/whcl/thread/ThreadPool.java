package com.sq.whcl.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each BaseReqHandler's endless loop and the batch inserts, so it has no upper bound.
 */
public class ThreadPool {
	/**
	 * Starts a new thread whenever no thread is idle. Threads idle for 60 s end.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();

	public static ExecutorService getInstance() {
		return executor;
	}
}
