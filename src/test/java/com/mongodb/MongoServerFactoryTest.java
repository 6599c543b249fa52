/*
 * Tests MongoServerFactory against in-process mongo-java-server instances on free ports, reached
 * through the legacy Mongo client. Every server and client a test creates is recorded in a list,
 * so the @After method can close the clients and then shut down the servers even when a test fails
 * midway. Each call to the create helper also checks that the factory returns the same cached
 * client on a second createServer call.
 */
package com.mongodb;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoServerFactoryTest {

    private List<MongoServer> servers = new ArrayList<MongoServer>();

    private List<Mongo> clients = new ArrayList<Mongo>();

    private int startServer() {
        MongoServer server = new MongoServer(new MemoryBackend());
        servers.add(server);
        // Port 0 lets the operating system pick a free port, which getLocalAddress then reports,
        // so several servers never clash.
        server.bind("localhost", 0);
        return server.getLocalAddress().getPort();
    }

    private Mongo create(String address, MongoOptionsExt ext) {
        MongoServerFactory factory = new MongoServerFactory();
        factory.setServer(address);
        factory.setOptionsExt(ext);
        Mongo mongo = factory.createServer();
        clients.add(mongo);
        assertSame(mongo, factory.createServer());
        return mongo;
    }

    private DBCollection items(Mongo mongo) {
        return mongo.getDB("shop").getCollection("items");
    }

    @After
    public void stop() {
        // Clients close before servers, so no client is left connected to a server that has
        // already shut down.
        for (Mongo mongo : clients) {
            mongo.close();
        }
        for (MongoServer server : servers) {
            server.shutdownNow();
        }
    }

    @Test
    public void oneServerStoresAndFinds() {
        Mongo mongo = create("localhost:" + startServer(), null);
        items(mongo).insert(new BasicDBObject("name", "pen"));
        items(mongo).insert(new BasicDBObject("name", "ink"));

        assertEquals(2, items(mongo).count());
        assertEquals("ink", items(mongo).findOne(new BasicDBObject("name", "ink")).get("name"));
    }

    @Test
    public void severalServersSkipBlankEntries() throws Exception {
        int first = startServer();
        int second = startServer();
        // Entries are split on commas and trimmed, and the blank middle entry is dropped, leaving
        // two addresses in their given order.
        Mongo mongo = create(" localhost:" + first + ", ,127.0.0.1:" + second, null);

        assertEquals(new ServerAddress("localhost", first), mongo.getAllAddress().get(0));
        assertEquals(new ServerAddress("127.0.0.1", second), mongo.getAllAddress().get(1));
        assertEquals(2, mongo.getAllAddress().size());

        items(mongo).insert(new BasicDBObject("name", "pen"));
        assertEquals(1, items(mongo).count());
        // The two servers share no data, so a direct client to the address the pair reports as
        // current sees the item only if the write went there.
        Mongo master = new Mongo(mongo.getAddress());
        clients.add(master);
        assertEquals(1, items(master).count());

        // An entry without a port gets the driver's default port.
        assertEquals(ServerAddress.defaultPort(), create("localhost", null).getAddress().getPort());
    }

    @Test
    public void extensionOverridesOnlyItsFields() {
        MongoServerFactory factory = new MongoServerFactory();
        // A fresh factory's options supply the defaults that the overrides below are measured
        // against.
        assertEquals(40, factory.getOptions().connectionsPerHost);
        assertFalse(factory.getOptions().safe);

        MongoOptionsExt ext = new MongoOptionsExt();
        ext.setConnectionsPerHost(5);
        ext.setSafe(true);
        MongoOptions options = create("localhost:" + startServer(), ext).getMongoOptions();

        assertEquals(5, options.connectionsPerHost);
        assertTrue(options.safe);
        // Fields left null in ext keep the factory defaults: 2000, true and 100.
        assertEquals(2000, options.socketTimeout);
        assertTrue(options.slaveOk);
        assertEquals(100, options.threadsAllowedToBlockForConnectionMultiplier);
    }

    @Test
    public void badAddressesFailWithCause() {
        // createServer wraps every failure in IllegalStateException. The cause separates a
        // missing, empty or all-blank list (IllegalArgumentException) from a port that is not a
        // number (NumberFormatException).
        String[] addresses = {null, "", " , ", "localhost:port"};
        Class<?>[] causes = {IllegalArgumentException.class, IllegalArgumentException.class,
                IllegalArgumentException.class, NumberFormatException.class};
        for (int i = 0; i < addresses.length; i++) {
            MongoServerFactory factory = new MongoServerFactory();
            factory.setServer(addresses[i]);
            try {
                factory.createServer();
                // fail throws AssertionError, which this catch does not take, so a createServer
                // call that succeeds still fails the test.
                fail(addresses[i]);
            } catch (IllegalStateException e) {
                assertEquals(causes[i], e.getCause().getClass());
            }
        }
    }
}
