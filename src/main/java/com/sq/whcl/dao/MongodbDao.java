package com.sq.whcl.dao;

import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * One collection of the log database. host, port and database are set before the first
 * getInstance; the client made then is shared by all collections.
 */
public class MongodbDao {
	static Logger logger = Logger.getLogger(MongodbDao.class);
	public static String host = "localhost";
	public static int port = 27017;
	public static String database = "whcl_log";
	private static MongoClient client;
	private DBCollection collection;

	private MongodbDao(DBCollection collection) {
		this.collection = collection;
	}

	/**
	 * host and port are read only when the shared client is first made, so later changes to them
	 * do nothing. database is read on every call, and each call returns a new wrapper.
	 */
	public static synchronized MongodbDao getInstance(String collection) {
		if (client == null) {
			client = new MongoClient(host, port);
			logger.info("[MongodbDao][getInstance][连接][" + host + ":" + port + "/" + database + "]");
		}
		return new MongodbDao(client.getDB(database).getCollection(collection));
	}

	public void insert(List<DBObject> list) {
		collection.insert(list);
	}
}
