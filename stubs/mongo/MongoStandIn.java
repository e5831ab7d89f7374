// Stand-in for a MongoDB server: mongo-java-server's in-memory backend on 127.0.0.1, at the port
// given as the argument (default 27017). What it stores is gone when it stops.
package mongo;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {

	public static void main(String[] args) throws Exception {
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 27017);
		System.out.println("MongoDB stand-in on " + server.getLocalAddress());
		Thread.currentThread().join();
	}
}
