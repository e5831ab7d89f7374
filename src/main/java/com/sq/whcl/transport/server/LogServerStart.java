/*
 * Starts the log server. main loads settings from the file named in the first argument, or else
 * from server.properties on the classpath. start then points MongodbDao at the database, gives the
 * handler factory its three file paths and initializes it, and listens with the LogServer as the
 * connection handler.
 */
package com.sq.whcl.transport.server;

import com.sq.whcl.dao.MongodbDao;
import com.xuanzhi.tools.transport2.DefaultConnectionSelector2;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Starts the log server from server.properties, or from the settings file named as the argument.
 */
public class LogServerStart {
	static Logger logger = Logger.getLogger(LogServerStart.class);

	public static void main(String[] args) throws Exception {
		Properties p = new Properties();
		try (InputStream in = args.length > 0 ? new FileInputStream(args[0]) : LogServerStart.class.getResourceAsStream("/server.properties")) {
			p.load(in);
		}
		start(p);
	}

	public static LogServer start(Properties p) throws Exception {
		// These statics must be set before any MongodbDao.getInstance, because the shared client
		// is built once from them and later changes are ignored.
		MongodbDao.host = p.getProperty("mongoHost");
		// parseInt throws NumberFormatException when mongoPort is absent, and the same holds for
		// port.
		MongodbDao.port = Integer.parseInt(p.getProperty("mongoPort"));
		MongodbDao.database = p.getProperty("mongoDatabase");
		ReqHandlerFactory factory = new ReqHandlerFactory();
		factory.setArticleFile(p.getProperty("articleFile"));
		factory.setCurrencyFile(p.getProperty("currencyFile"));
		factory.setMailFile(p.getProperty("mailFile"));
		factory.init();
		LogServer server = new LogServer();
		server.setReqHandlerFactory(factory);
		DefaultConnectionSelector2 selector = new DefaultConnectionSelector2(p.getProperty("host"), Integer.parseInt(p.getProperty("port")), "LogServer");
		selector.setConnectionConnectedHandler(server);
		selector.listen();
		logger.info("[LogServerStart][start][监听][" + selector.getHost() + ":" + selector.getPort() + "]");
		return server;
	}
}
