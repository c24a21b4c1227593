/*
 * Records one lookup for a host with its callback, preload flag and creation time, plus a
 * process-wide sequence number that keeps distinct requests unequal in sorted sets.
 */
package app.dns.cache;

import com.bytedancehttpdns.httpdns.IHttpDnsCallback;

import java.io.Serializable;

/**
 * Ordered by creation time; requests made in the same millisecond are ordered by creation order.
 */
public class DnsRequest implements Serializable, Comparable {
    public long timestamp;
    public boolean preload;
    public String host;
    public IHttpDnsCallback callback;
    private static long sNextSeq;
    private transient long seq = nextSeq();

    /**
     * Synchronized so that concurrent constructors never draw the same number.
     */
    private static synchronized long nextSeq() {
        return sNextSeq++;
    }

    // Newer requests sort first.
    @Override
    public int compareTo(Object obj) {
        DnsRequest that = (DnsRequest)obj;
        // For equal timestamps the larger seq sorts first: seq 6 comes before seq 5. Only an equal
        // seq gives 0.
        if (that.timestamp == this.timestamp) {
            return that.seq == this.seq ? 0 : that.seq < this.seq ? -1 : 1;
        }
        return that.timestamp < this.timestamp ? -1 : 1;
    }

    public DnsRequest(String host, IHttpDnsCallback callback, boolean preload) {
        this.host = host;
        this.callback = callback;
        this.timestamp = System.currentTimeMillis();
        this.preload = preload;
    }
}
