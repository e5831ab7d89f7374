/*
 * Turns an object into a MongoDB document by reflection, with one key for each instance field of
 * its class.
 */
package com.sq.whcl.utils;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.apache.log4j.Logger;

public class MongoDbUtils {
	static Logger logger = Logger.getLogger(MongoDbUtils.class);

	/**
	 * 把日志对象的字段转成DBObject，字段名为key；转换失败返回null
	 */
	public static DBObject transferToDBObject(Object obj) {
		try {
			DBObject dbObj = new BasicDBObject();
			// getDeclaredFields sees only the object's own class, not its superclasses. Static
			// fields such as serialVersionUID are skipped.
			for (Field field : obj.getClass().getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					dbObj.put(field.getName(), field.get(obj));
				}
			}
			return dbObj;
		} catch (Exception e) {
			logger.error("[MongoDbUtils][transferToDBObject][转换失败][" + obj + "]", e);
			return null;
		}
	}
}
