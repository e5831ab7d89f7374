/*
 * Holds the shared yyyyMMdd formatter used for dated collection names.
 */
package com.sq.whcl.utils;

import org.apache.commons.lang3.time.FastDateFormat;

public class DateUtils {
	/** 表名中的日期，线程安全 */
	public static final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyyMMdd");
}
