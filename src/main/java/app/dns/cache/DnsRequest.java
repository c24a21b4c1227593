package app.dns.cache;

import com.bytedancehttpdns.httpdns.IHttpDnsCallback;

import java.io.Serializable;

/**
 * Ordered by creation time, so two requests made in the same millisecond compare equal and a
 * skip-list set keeps only one.
 */
public class DnsRequest implements Serializable, Comparable {
    public long timestamp;
    public boolean preload;
    public String host;
    public IHttpDnsCallback callback;

    // Newer requests sort first.
    @Override
    public int compareTo(Object obj) {
        // Throws ClassCastException when obj is not a DnsRequest.
        DnsRequest that = (DnsRequest)obj;
        return that.timestamp == this.timestamp ? 0 :
                that.timestamp < this.timestamp ? -1 : 1;
    }

    public DnsRequest(String host, IHttpDnsCallback callback, boolean preload) {
        this.host = host;
        this.callback = callback;
        this.timestamp = System.currentTimeMillis();
        this.preload = preload;
    }
}
