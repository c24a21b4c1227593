// Stand-in for the maker's closed host-dispatch library (com.iget.netdispatcher), which can't be
// had here. It keeps the host list it is given, has each candidate host probed through the probe
// callback (filling a missing ip through the DNS callback first), and answers getBestHostByHost
// with the fastest host whose last probe and requests succeeded.
package com.iget.netdispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NetDispatcher {

    public interface IsNetworkProxyCallback {
        boolean isNetworkProxy();
    }

    public interface StartProbeSpeedCallback {
        void startProbeSpeed(String hostJson);
    }

    public interface FetchDNSResultCallback {
        String fetchDNSResult(String hostJson);
    }

    private static class Candidate {
        JSONObject json;
        boolean probed;
        boolean usable;
        long rt = Long.MAX_VALUE;
    }

    private final String mWorkDir;
    private final String mDeviceId;
    private final List<Candidate> mCandidates = new ArrayList<>();
    private IsNetworkProxyCallback mProxyCallback;
    private StartProbeSpeedCallback mProbeCallback;
    private FetchDNSResultCallback mDnsCallback;
    private int mRefreshPeriod;
    private boolean mStarted;

    private NetDispatcher(String workDir, String deviceId) {
        mWorkDir = workDir;
        mDeviceId = deviceId;
    }

    public static NetDispatcher makeNetDispatcher(String workDir, String deviceId) {
        return new NetDispatcher(workDir, deviceId);
    }

    public void setIsNetworkProxyCallback(IsNetworkProxyCallback callback) {
        mProxyCallback = callback;
    }

    public void setStartProbeSpeedCallback(StartProbeSpeedCallback callback) {
        mProbeCallback = callback;
    }

    public void setFetchDNSResultCallback(FetchDNSResultCallback callback) {
        mDnsCallback = callback;
    }

    public void setRefreshHostListPeriod(int period) {
        mRefreshPeriod = period;
    }

    public synchronized void setDefaultHosts(String hostsJson) {
        loadHosts(hostsJson);
    }

    public void start() {
        synchronized (this) {
            mStarted = true;
        }
        probeAll();
    }

    public synchronized HostKey getBestHostByHost(String host) {
        if (host == null) {
            return null;
        }
        // Behind a proxy the hosts can't be told apart, so requests keep their own host.
        if (mProxyCallback != null && mProxyCallback.isNetworkProxy()) {
            return null;
        }
        Candidate best = null;
        for (Candidate candidate : mCandidates) {
            if (!host.equals(candidate.json.optString("origin_host")) || !candidate.usable) {
                continue;
            }
            if (best == null || candidate.rt < best.rt) {
                best = candidate;
            }
        }
        if (best == null) {
            return null;
        }
        JSONObject json = best.json;
        return new HostKey(json.optString("origin_host"), json.optString("backup_host"), json.optString("ip"),
                json.optBoolean("use_local_dns"), json.optInt("host_source", 1));
    }

    public void notifyHostList(String hostsJson) {
        boolean started;
        synchronized (this) {
            loadHosts(hostsJson);
            started = mStarted;
        }
        if (started) {
            probeAll();
        }
    }

    public synchronized void notifyProbeSpeedResult(String resultJson) {
        Candidate candidate = findCandidate(resultJson);
        if (candidate != null) {
            candidate.probed = true;
            candidate.usable = true;
            try {
                candidate.rt = new JSONObject(resultJson).optLong("rt", Long.MAX_VALUE);
            } catch (JSONException e) {
                candidate.rt = Long.MAX_VALUE;
            }
        }
    }

    public synchronized void notifyProbeSpeedError(String resultJson) {
        Candidate candidate = findCandidate(resultJson);
        if (candidate != null) {
            candidate.probed = true;
            candidate.usable = false;
        }
    }

    /**
     * A request through a chosen host failed: that host is not chosen again until it is probed
     * successfully.
     */
    public synchronized void notifyRequestError(String errorJson) {
        Candidate candidate = findCandidate(errorJson);
        if (candidate != null) {
            candidate.usable = false;
        }
    }

    public void notifyNetworkChanged(int netStatus) {
        boolean started;
        synchronized (this) {
            started = mStarted;
            for (Candidate candidate : mCandidates) {
                candidate.probed = false;
                candidate.usable = false;
            }
        }
        if (started && netStatus != 0) {
            probeAll();
        }
    }

    public void notifyRequestHostListTimeOut() {
        // The list in hand stays in use.
    }

    public void notifyRequestHostListError() {
        // The list in hand stays in use.
    }

    private void loadHosts(String hostsJson) {
        mCandidates.clear();
        if (hostsJson == null || hostsJson.isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONArray(hostsJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json == null) {
                    continue;
                }
                Candidate candidate = new Candidate();
                candidate.json = json;
                mCandidates.add(candidate);
            }
        } catch (JSONException e) {
            mCandidates.clear();
        }
    }

    private Candidate findCandidate(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject result = new JSONObject(json);
            String origin = result.optString("origin_host");
            String backup = result.optString("backup_host");
            for (Candidate candidate : mCandidates) {
                if (origin.equals(candidate.json.optString("origin_host"))
                        && backup.equals(candidate.json.optString("backup_host"))) {
                    return candidate;
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }

    private void probeAll() {
        List<Candidate> candidates;
        StartProbeSpeedCallback probe;
        FetchDNSResultCallback dns;
        synchronized (this) {
            candidates = new ArrayList<>(mCandidates);
            probe = mProbeCallback;
            dns = mDnsCallback;
        }
        if (probe == null) {
            return;
        }
        for (Candidate candidate : candidates) {
            String json = candidate.json.toString();
            if (dns != null && candidate.json.optString("ip").isEmpty() && !candidate.json.optBoolean("use_local_dns")) {
                String filled = dns.fetchDNSResult(json);
                if (filled != null && !filled.isEmpty()) {
                    json = filled;
                    try {
                        candidate.json = new JSONObject(filled);
                    } catch (JSONException ignored) {
                        // keeps the entry as it was
                    }
                }
            }
            probe.startProbeSpeed(json);
        }
    }
}
