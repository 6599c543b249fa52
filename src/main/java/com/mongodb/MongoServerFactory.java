/*
 * Lazily builds one shared Mongo client from a comma-separated host string and a set of pool and
 * write options. createServer uses double-checked locking on a volatile field, so only one client
 * is built and every caller gets that same instance. It parses hosts with getServerAddress and
 * takes its settings from getOptions, which lays any non-null overrides over fixed defaults.
 * setServer and setOptionsExt must be called before the first createServer, because later changes
 * do not reach a client that is already built.
 */
package com.mongodb;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class MongoServerFactory {

    private String server;

    private MongoOptionsExt options;

    /**
     * Volatile so a thread that sees a non-null value on the unlocked check also sees a fully
     * constructed client.
     */
    private volatile Mongo mongo;

    /**
     * Held only while the first client is being built, so later calls take no lock.
     */
    private Object monitor = new Object();

    /**
     * Create mongodb client connection to db.
     * @return client connection
     */
    public Mongo createServer() {

        try {
            if (mongo == null) {

                synchronized (monitor) {
                    // Checked again under the lock because another thread may have built the
                    // client while this one waited.
                    if (mongo == null) {

                        // These are JVM-wide system properties, set just before construction, so
                        // they affect the whole process and not only this factory.
                        System.setProperty("com.mongodb.updaterConnectTimeoutMS", "800");
                        System.setProperty("com.mongodb.updaterSocketTimeoutMS", "800");

                        List<ServerAddress> serverAddresses = getServerAddress(this.server);
                        // One address uses the single-server constructor. Any other count goes to
                        // the list constructor, including zero when the string holds only commas
                        // or spaces.
                        if (serverAddresses.size() == 1) {
                            mongo = new Mongo(serverAddresses.get(0), getOptions());
                        } else {
                            mongo = new Mongo(serverAddresses, getOptions());
                        }
                    }
                }
            }

            return mongo;

        } catch (Exception e) {

            // Also wraps the blank-address IllegalArgumentException and any port-parsing error, so
            // callers see only IllegalStateException.
            throw new IllegalStateException("Create mongodb client failed, cause: ", e);
        }
    }

    /**
     * Get db server ip and port.
     * @param address comma separated hosts, each optionally followed by ":port".
     * @return db server.
     */
    private List<ServerAddress> getServerAddress(String address) throws UnknownHostException {

        // Whitespace-only input passes this check, and every entry is then skipped, which gives an
        // empty list.
        if (address == null || address.length() == 0) {
            throw new IllegalArgumentException("Mongo address cannot be blank.");
        }

        String[] addressList = address.split(",");

        List<ServerAddress> serverAddrs = new ArrayList<ServerAddress>(addressList.length);

        for (String addressEle : addressList) {
            if (addressEle != null && ! addressEle.trim().isEmpty()) {

                // For example, "db1:27017, db2" gives db1 on port 27017 and db2 on the driver's
                // default port. Text after a second colon is ignored, and a non-numeric port
                // throws NumberFormatException.
                String[] frags = addressEle.trim().split(":");
                
                if(frags.length == 1) {
                	
                    serverAddrs.add(new ServerAddress(frags[0]));
                } else {
                	
                    serverAddrs.add(new ServerAddress(frags[0], Integer.parseInt(frags[1])));
                }
            }
        }
        
        return serverAddrs;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public MongoOptions getOptions() {

        // Each call returns a new object built from the defaults, so a null field in the override
        // keeps its default value.
        MongoOptions options = getDefaultOptions();

        if (this.options != null) {

            if (this.options.getConnectionsPerHost() != null) {
                options.connectionsPerHost = this.options.getConnectionsPerHost();
            }

            if (this.options.getThreadsAllowedToBlockForConnectionMultiplier() != null) {
                options.threadsAllowedToBlockForConnectionMultiplier
                        = this.options.getThreadsAllowedToBlockForConnectionMultiplier();
            }

            if (this.options.getMaxWaitTime() != null) {
                options.maxWaitTime = this.options.getMaxWaitTime();
            }

            if (this.options.getConnectTimeout() != null) {
                options.connectTimeout = this.options.getConnectTimeout();
            }

            if (this.options.getSocketTimeout() != null) {
                options.socketTimeout = this.options.getSocketTimeout();
            }

            if (this.options.getSocketKeepAlive() != null) {
                options.socketKeepAlive = this.options.getSocketKeepAlive();
            }

            if (this.options.getAutoConnectRetry() != null) {
                options.autoConnectRetry = this.options.getAutoConnectRetry();
            }

            if (this.options.getSlaveOk() != null) {
                options.slaveOk = this.options.getSlaveOk();
            }

            if (this.options.getSafe() != null) {
                options.safe = this.options.getSafe();
            }

            if (this.options.getW() != null) {
                options.w = this.options.getW();
            }

            if (this.options.getWtimeout() != null) {
                options.wtimeout = this.options.getWtimeout();
            }

            if (this.options.getFsync() != null) {
                options.fsync = this.options.getFsync();
            }

            if (this.options.getDbCallbackFactory() != null) {
                options.dbCallbackFactory = this.options.getDbCallbackFactory();
            }
        }

        return options;
    }

    private MongoOptions getDefaultOptions() {

        // With 40 connections per host and a multiplier of 100, up to 4000 threads may block
        // waiting for a connection.
        MongoOptions options = new MongoOptions();
        options.slaveOk = true;
        options.socketKeepAlive = true;
        options.socketTimeout = 2000;
        options.connectionsPerHost = 40;
        options.threadsAllowedToBlockForConnectionMultiplier = 100;

        options.w = 0;  // fire and forget
        options.wtimeout = 800;
        options.fsync = false;
        options.connectTimeout = 800;
        options.maxWaitTime = 60000;

        return options;
    }

    /**
     * Stored by reference and read on every getOptions call, so it has no effect once the client
     * exists.
     */
    public void setOptionsExt(MongoOptionsExt options) {
        this.options = options;
    }
}
