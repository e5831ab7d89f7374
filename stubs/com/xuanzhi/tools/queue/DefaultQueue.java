// Stand-in for the com.xuanzhi.tools queue library, written from this project's callers:
// a bounded in-memory FIFO.
package com.xuanzhi.tools.queue;

import java.util.LinkedList;

public class DefaultQueue {

	private final LinkedList<Object> list = new LinkedList<Object>();
	private final int capacity;

	public DefaultQueue(int capacity) {
		this.capacity = capacity;
	}

	/** False when the queue already holds capacity items. */
	public synchronized boolean push(Object obj) {
		if (list.size() >= capacity) {
			return false;
		}
		return list.add(obj);
	}

	public synchronized Object pop() {
		return list.poll();
	}

	public synchronized int size() {
		return list.size();
	}
}
