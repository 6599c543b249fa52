// Stand-in for a MongoDB server, which can't be installed here: serves the wire protocol from the
// in-memory backend of de.bwaldvogel:mongo-java-server on localhost at the port given, until killed.
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {

    public static void main(String[] args) {
        // Data vanishes on exit, unlike MongoDB, which persists it.
        new MongoServer(new MemoryBackend()).bind("localhost", Integer.parseInt(args[0]));
    }
}
