/*
 * Buffers log records from a disk-backed queue into in-memory lists grouped by table, server and
 * day, and writes them to MongoDB in batches. The constructor opens the queue and hands the
 * instance to the shared thread pool, so run starts consuming at once while producers call push
 * from other threads. run pops one record at a time and files it through put. It calls batchInsert
 * on every pass, which flushes a group when it reaches 10,000 records or has received nothing for
 * 30 seconds, and drops empty groups that have been idle for a day.
 */
package com.sq.whcl.transport.server;

import com.mongodb.DBObject;
import com.sq.whcl.dao.MongodbDao;
import com.sq.whcl.thread.ThreadPool;
import com.sq.whcl.utils.DateUtils;
import com.sq.whcl.utils.MongoDbUtils;
import com.xuanzhi.tools.queue.AdvancedFilePersistentQueue;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

public class BaseReqHandler implements Runnable {

    AdvancedFilePersistentQueue queue;
    List<DBObject> list = new ArrayList<DBObject>();
    Logger logger = Logger.getLogger(BaseReqHandler.class);
    // key为表加服务器
    Map<String, List<DBObject>> dbs = Collections.synchronizedMap(new HashMap<String, List<DBObject>>());
    // key为表加服务器
    Map<String, Long> lastAcceptMap = new HashMap<String, Long>();
    /**
     * Keys collected during one batchInsert pass and removed only after the iteration, so the key
     * set is not changed while it is being iterated.
     */
    List<String> removeKeys = new ArrayList<String>();
    long todayMax = 0L;
    SimpleDateFormat sdf_all = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat sdf_dat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 30,000 milliseconds; the base unit for both idle checks.
     */
    long HALF_ONE_MIN = 1000l/* s */* 30;

    String tableName;
    ExecutorService executor;

    public BaseReqHandler(String table, String dir) {
	queue = new AdvancedFilePersistentQueue(new File(dir), 20, 1024l* 1024l* 64l);
	this.tableName = table;
	executor = ThreadPool.getInstance();
	executor.execute(this);
	try {
	    todayMax = sdf_all.parse(sdf_dat.format(new Date()) + " 23:59:59").getTime();
	} catch (ParseException e) {
	    logger.debug("[BaseReqHandler][解析日期错误]", e);
	}
    }

    @Override
    public void run() {
	while (true) {
	    try {
		// A null result means nothing was taken; batchInsert still runs, so quiet groups get
		// flushed even when no input arrives.
		Object obj = queue.pop(500);
		if (obj != null) {
		    DBObject dbObj = MongoDbUtils.transferToDBObject(obj);
		    // Records that cannot be converted, or whose username is "sqage_robot", are dropped;
		    // continue also skips this pass's batchInsert.
		    if (dbObj == null || "sqage_robot".equals(dbObj.get("username"))) {
			continue;
		    } else {
			put(dbObj);
		    }
		}
		batchInsert();
	    } catch (Exception e) {
		try {
		    Thread.sleep(1000);
		} catch (InterruptedException e1) {
		}
		e.printStackTrace();
		logger.error("[BaseReqHandler][插入数据库失败]", e);
	    }
	}
    }

    private void batchInsert() {
	Iterator<String> keys = dbs.keySet().iterator();
	while (keys.hasNext()) {
	    final String key = keys.next();
	    List<DBObject> ls = dbs.get(key);
	    /**
	     * 对于清除符合条件的key直接continue
	     */
	    if (ls.size() == 0 && noAcceptInHalfMins(key, 1440 * 2)) {
		if (ls.size() == 0) {
		    removeKeys.add(key);
		}
		continue;
	    }

	    /**
	     * 移除大于等于1万的对象数组
	     */
	    if (ls.size() >= 10000) {
		// The copy is inserted on a pool thread so this loop is not blocked, and clearing the
		// original right afterwards does not affect it.
		final List<DBObject> canList = new ArrayList<DBObject>(ls);
		executor.execute(new Runnable() {
		    @Override
		    public void run() {
			long start = System.currentTimeMillis();
			MongodbDao.getInstance(key).insert(canList);
			logger.debug("[BaseReqHandler][batchInsert][table=" + key + "][耗时：" + (System.currentTimeMillis() - start) + "]");
		    }
		});
		ls.clear();
		continue;
	    }

	    // Smaller groups are written synchronously on this thread once 30 seconds pass with no new
	    // record for the key; a group still receiving data waits until it goes quiet or reaches
	    // 10,000.
	    if (ls.size() > 0 && noAcceptInHalfMin(key)) {
		MongodbDao.getInstance(key).insert(ls);
		logger.debug("[BaseReqHandler][batchInsert][30_S_NO_DATA][插入" + key + "数量：" + ls.size() + "]");
		ls.clear();
		continue;
	    }

	}
	dbs.keySet().removeAll(removeKeys);
	lastAcceptMap.keySet().removeAll(removeKeys);
	removeKeys.clear();
    }

    /**
     * True only when the key has a recorded time at least 30 seconds old; an unknown key gives
     * false.
     */
    private boolean noAcceptInHalfMin(String key) {
	Long last = lastAcceptMap.get(key);
	if (last != null && System.currentTimeMillis() - last >= HALF_ONE_MIN) {
	    return true;
	}
	return false;
    }

    private boolean noAcceptInHalfMins(String key, int halfMins) {
	Long last = lastAcceptMap.get(key);
	// Same check with the window scaled by halfMins; for example halfMins 4 means 120,000 ms.
	if (last != null && System.currentTimeMillis() - last >= HALF_ONE_MIN * halfMins) {
	    return true;
	}
	return false;
    }

    /**
     * 按表、服务器和日期缓存数据，等待批量插入
     * 
     * @param obj
     */
    private void put(DBObject obj) {
	// Unboxing throws if "time" is absent or not a Long; run catches it.
	long time = (Long) obj.get("time");
	String serverName = (String) obj.get("serverName");
	// Example: table "mail_log" and server "s1" give "mail_log_s1_" plus the record's date as
	// formatted by DateUtils.dateFormat, so records from different days go to different groups.
	String key = tableName + "_" + serverName + "_" + DateUtils.dateFormat.format(new Date(time));
	
	/**
	 * 表名_服务器名_日期格式
	 */
	if (dbs.get(key) == null) {
	    dbs.put(key, Collections.synchronizedList(new ArrayList<DBObject>()));
	    logger.debug("[BaseReqHandler][put][服务器=" + serverName + "][key=" + key + "]");
	}
	List<DBObject> list = dbs.get(key);
	list.add(obj);
	// Refreshing this stamp postpones the 30-second flush for the whole group.
	lastAcceptMap.put(key, System.currentTimeMillis());
    }

    public boolean push(Serializable obj) {
	return queue.push(obj);
    }

    public void _pop() {
	queue.pop();
    }

    public long size() {
	return queue.size();
    }
}
