/*
 * Connects to the servers listed in the first argument through MongoServerFactory, with five
 * connections per host and a 5000 ms socket timeout. It stores each further argument as an item
 * name, then prints every name and the item count.
 */
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.Mongo;
import com.mongodb.MongoOptionsExt;
import com.mongodb.MongoServerFactory;

public class Example {

    public static void main(String[] args) {

        MongoServerFactory factory = new MongoServerFactory();
        factory.setServer(args[0]);
        MongoOptionsExt options = new MongoOptionsExt();
        options.setConnectionsPerHost(5);
        options.setSocketTimeout(5000);
        factory.setOptionsExt(options);

        Mongo mongo = factory.createServer();
        DBCollection items = mongo.getDB("example").getCollection("items");
        // Starts at 1 because args[0] holds the address list, not a name.
        for (int i = 1; i < args.length; i++) {
            items.insert(new BasicDBObject("name", args[i]));
        }

        for (DBObject item : items.find()) {
            System.out.println(item.get("name"));
        }
        System.out.println(items.count() + " items");
        mongo.close();
    }
}
