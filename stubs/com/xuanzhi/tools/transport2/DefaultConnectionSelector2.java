// Stand-in for the com.xuanzhi.tools transport library, written from this project's callers:
// on the client side it keeps one open connection to host:port, on the server side it listens there.
package com.xuanzhi.tools.transport2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class DefaultConnectionSelector2 implements Runnable {

	private final String host;
	private final int port;
	private final String name;
	private ConnectionCreatedHandler2 connectionCreatedHandler;
	private ConnectionConnectedHandler2 connectionConnectedHandler;
	private Connection2 connection;
	private ServerSocket serverSocket;

	public DefaultConnectionSelector2(String host, int port, String name) {
		this.host = host;
		this.port = port;
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getName() {
		return name;
	}

	public void setConnectionCreatedHandler(ConnectionCreatedHandler2 connectionCreatedHandler) {
		this.connectionCreatedHandler = connectionCreatedHandler;
	}

	public void setConnectionConnectedHandler(ConnectionConnectedHandler2 connectionConnectedHandler) {
		this.connectionConnectedHandler = connectionConnectedHandler;
	}

	/** The open connection to host:port; opens one when there is none, or throws. */
	public synchronized Connection2 takeoutConnection(String key, long timeout) throws IOException {
		if (connection == null || connection.isClosed()) {
			Socket socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), (int) timeout);
			connection = new Connection2(socket, name);
			if (connectionCreatedHandler != null) {
				connectionCreatedHandler.created(connection, key);
			}
			connection.start();
		}
		return connection;
	}

	/** Listens on host:port and hands each accepted connection to the connected handler. */
	public void listen() throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName(host));
		new Thread(this, name + "-accept").start();
	}

	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				Connection2 conn = new Connection2(serverSocket.accept(), name);
				connectionConnectedHandler.connected(conn);
				conn.start();
			} catch (IOException e) {
			}
		}
	}
}
