// Stand-in for the maker's closed host-dispatch library (com.iget.netdispatcher), which can't be
// had here: a host the dispatcher chose, as NetConnectivityUtil reads it.
package com.iget.netdispatcher;

public class HostKey {
    private String ip = "";
    private String backupHost = "";
    private String originHost = "";
    private boolean useLocalDns;
    private int hostSource = 1;

    public HostKey() {
    }

    public HostKey(String originHost, String backupHost, String ip, boolean useLocalDns, int hostSource) {
        this.originHost = originHost == null ? "" : originHost;
        this.backupHost = backupHost == null ? "" : backupHost;
        this.ip = ip == null ? "" : ip;
        this.useLocalDns = useLocalDns;
        this.hostSource = hostSource;
    }

    public String getIp() {
        return ip;
    }

    public String getBackupHost() {
        return backupHost;
    }

    public String getOriginHost() {
        return originHost;
    }

    public boolean isUseLocalDns() {
        return useLocalDns;
    }

    public int getHostSource() {
        return hostSource;
    }
}
