/*
 * Holds optional overrides that MongoServerFactory applies over its own defaults once they are
 * passed to setOptionsExt, as the tests show. Each field is boxed so that null can mean not set.
 * Setters store their value with no check. Getters return null for anything never set, so unboxing
 * such a result into int or boolean throws NullPointerException.
 */
package com.mongodb;

/**
 * Overrides for the options that MongoServerFactory gives its client; a field left null keeps the
 * factory's default.
 */
public class MongoOptionsExt {

    /**
     * Pool size per server. The driver multiplies it by
     * threadsAllowedToBlockForConnectionMultiplier to bound how many threads may wait: 5
     * connections times a multiplier of 100 lets 500 threads block.
     */
    private Integer connectionsPerHost;
    private Integer threadsAllowedToBlockForConnectionMultiplier;
    /**
     * The driver reads maxWaitTime, connectTimeout and socketTimeout as milliseconds, so Example's
     * 5000 is five seconds.
     */
    private Integer maxWaitTime;
    private Integer connectTimeout;
    private Integer socketTimeout;
    private Boolean socketKeepAlive;
    private Boolean autoConnectRetry;
    /**
     * The factory otherwise leaves slaveOk true, so only an explicit false here changes it.
     */
    private Boolean slaveOk;
    /**
     * safe, w, wtimeout and fsync together form the driver's write concern; the factory's own
     * default for safe is false.
     */
    private Boolean safe;
    private Integer w;
    private Integer wtimeout;
    private Boolean fsync;
    /**
     * Stored by reference, with no copy taken.
     */
    private DBCallbackFactory dbCallbackFactory;

    public Integer getConnectionsPerHost() {
        return connectionsPerHost;
    }

    public void setConnectionsPerHost(Integer connectionsPerHost) {
        this.connectionsPerHost = connectionsPerHost;
    }

    public Integer getThreadsAllowedToBlockForConnectionMultiplier() {
        return threadsAllowedToBlockForConnectionMultiplier;
    }

    public void setThreadsAllowedToBlockForConnectionMultiplier(Integer threadsAllowedToBlockForConnectionMultiplier) {
        this.threadsAllowedToBlockForConnectionMultiplier = threadsAllowedToBlockForConnectionMultiplier;
    }

    public Integer getMaxWaitTime() {
        return maxWaitTime;
    }

    public void setMaxWaitTime(Integer maxWaitTime) {
        this.maxWaitTime = maxWaitTime;
    }

    public Integer getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public Integer getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(Integer socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public Boolean getSocketKeepAlive() {
        return socketKeepAlive;
    }

    public void setSocketKeepAlive(Boolean socketKeepAlive) {
        this.socketKeepAlive = socketKeepAlive;
    }

    public Boolean getAutoConnectRetry() {
        return autoConnectRetry;
    }

    public void setAutoConnectRetry(Boolean autoConnectRetry) {
        this.autoConnectRetry = autoConnectRetry;
    }

    public Boolean getSlaveOk() {
        return slaveOk;
    }

    public void setSlaveOk(Boolean slaveOk) {
        this.slaveOk = slaveOk;
    }

    public Boolean getSafe() {
        return safe;
    }

    public void setSafe(Boolean safe) {
        this.safe = safe;
    }

    public Integer getW() {
        return w;
    }

    public void setW(Integer w) {
        this.w = w;
    }

    public Integer getWtimeout() {
        return wtimeout;
    }

    public void setWtimeout(Integer wtimeout) {
        this.wtimeout = wtimeout;
    }

    public Boolean getFsync() {
        return fsync;
    }

    public void setFsync(Boolean fsync) {
        this.fsync = fsync;
    }

    public DBCallbackFactory getDbCallbackFactory() {
        return dbCallbackFactory;
    }

    public void setDbCallbackFactory(DBCallbackFactory dbCallbackFactory) {
        this.dbCallbackFactory = dbCallbackFactory;
    }
}
