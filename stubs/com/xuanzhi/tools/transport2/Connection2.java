// Stand-in for the com.xuanzhi.tools transport library, written from this project's callers:
// a blocking TCP connection with one reader thread.
package com.xuanzhi.tools.transport2;

import com.xuanzhi.tools.transport.Message;
import com.xuanzhi.tools.transport.MessageFactory;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

public class Connection2 implements Runnable {

	private final Socket socket;
	private final String name;
	private final OutputStream out;
	private MessageFactory messageFactory;
	private AbstractClientService2 messageHandler;

	public Connection2(Socket socket, String name) throws IOException {
		this.socket = socket;
		this.name = name;
		this.out = socket.getOutputStream();
	}

	public void setMessageFactory(MessageFactory messageFactory) {
		this.messageFactory = messageFactory;
	}

	public void setMessageHandler(AbstractClientService2 messageHandler) {
		this.messageHandler = messageHandler;
	}

	public String getName() {
		return name;
	}

	public String getIdentity() {
		return String.valueOf(socket.getRemoteSocketAddress());
	}

	public boolean isClosed() {
		return socket.isClosed();
	}

	public synchronized void sendMessage(Message message) throws Exception {
		out.write(message.toByteArray());
		out.flush();
	}

	void start() {
		Thread thread = new Thread(this, name + "-" + getIdentity());
		thread.setDaemon(true);
		thread.start();
	}

	/** Reads frames until the connection fails; with no handler, what it reads is dropped. */
	public void run() {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			while (true) {
				int length = in.readInt();
				byte[] frame = ByteBuffer.allocate(length).putInt(length).array();
				in.readFully(frame, 4, length - 4);
				if (messageHandler != null) {
					messageHandler.receiveMessage(this, messageFactory.newMessage(frame, 0, length));
				}
			}
		} catch (Exception e) {
			try {
				socket.close();
			} catch (IOException e1) {
			}
		}
	}
}
