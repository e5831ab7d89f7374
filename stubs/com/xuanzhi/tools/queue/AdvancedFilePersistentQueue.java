// Stand-in for the com.xuanzhi.tools queue library, written from this project's callers:
// a FIFO that keeps each item as one serialized file in its folder, so it survives a restart.
package com.xuanzhi.tools.queue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AdvancedFilePersistentQueue {

	private final File dir;
	private long head = Long.MAX_VALUE;
	private long tail = 0;

	/** The file count and file size of the real library are not needed here. */
	public AdvancedFilePersistentQueue(File dir, int fileNum, long fileSize) {
		this.dir = dir;
		dir.mkdirs();
		for (String name : dir.list()) {
			if (name.endsWith(".q")) {
				long n = Long.parseLong(name.substring(0, name.length() - 2));
				head = Math.min(head, n);
				tail = Math.max(tail, n + 1);
			}
		}
		head = Math.min(head, tail);
	}

	public synchronized boolean push(Object obj) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, tail + ".q")))) {
			out.writeObject(obj);
		} catch (Exception e) {
			return false;
		}
		tail++;
		notifyAll();
		return true;
	}

	/** Takes the head, or null when the queue is empty or the head can't be read. */
	public synchronized Object pop() {
		if (head == tail) {
			return null;
		}
		File file = new File(dir, (head++) + ".q");
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			file.delete();
		}
	}

	/** Waits up to timeout ms for an item; null when none came or the wait was interrupted. */
	public synchronized Object pop(long timeout) {
		long end = System.currentTimeMillis() + timeout;
		try {
			while (head == tail && System.currentTimeMillis() < end) {
				wait(Math.max(1, end - System.currentTimeMillis()));
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
		return pop();
	}

	public synchronized long size() {
		return tail - head;
	}
}
