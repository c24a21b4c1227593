// Stand-in for the maker's native data-reporter library (com.iget.datareporter), which can't be
// had here: a Java disk-backed queue. push() stores an item (in memory and in the file "queue"
// under the cache path); on start, every reporting interval and on reaWaken, up to reportCount
// waiting items go to IReport.upload(key, items) on the reporter's own thread. uploadSucess(key)
// drops that batch, uploadFailed(key) puts it back. Items older than the expired time are dropped.
// The data key is not used: the file is not encrypted.
package com.iget.datareporter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class DataReporter {

    private static final long DEFAULT_INTERVAL_SECONDS = 60;
    private static final int DEFAULT_REPORT_COUNT = 50;

    private final String mUuid;
    private final File mQueueFile;
    private final IReport mReport;
    private final ScheduledExecutorService mExecutor;

    private final List<Item> mWaiting = new ArrayList<>();
    private final Map<Long, List<Item>> mInFlight = new HashMap<>();
    private long mNextKey = 1;

    private volatile int mReportCount = DEFAULT_REPORT_COUNT;
    private volatile long mFileMaxSize = -1;
    private volatile long mIntervalSeconds = DEFAULT_INTERVAL_SECONDS;
    private volatile long mExpiredSeconds = -1;
    private ScheduledFuture<?> mTimer;
    private boolean mStarted;
    private boolean mReleased;

    private static final class Item {
        final long time;
        final byte[] data;

        Item(long time, byte[] data) {
            this.time = time;
            this.data = data;
        }
    }

    private DataReporter(final String uuid, String cachePath, IReport report) {
        mUuid = uuid;
        File dir = new File(cachePath);
        dir.mkdirs();
        mQueueFile = new File(dir, "queue");
        mReport = report;
        mExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "DataReporter-" + uuid);
                t.setDaemon(true);
                return t;
            }
        });
        load();
    }

    public static DataReporter makeDataReporter(String uuid, String cachePath, String key, IReport report) {
        if (uuid == null || cachePath == null || report == null) {
            return null;
        }
        return new DataReporter(uuid, cachePath, report);
    }

    public static void releaseDataReporter(DataReporter reporter) {
        if (reporter == null) {
            return;
        }
        synchronized (reporter) {
            reporter.mReleased = true;
            if (reporter.mTimer != null) {
                reporter.mTimer.cancel(false);
            }
            reporter.mWaiting.addAll(0, reporter.flatInFlight());
            reporter.mInFlight.clear();
            reporter.save();
        }
        reporter.mExecutor.shutdown();
    }

    public synchronized void start() {
        if (mStarted || mReleased) {
            return;
        }
        mStarted = true;
        schedule();
    }

    public synchronized void push(byte[] data) {
        if (mReleased || data == null) {
            return;
        }
        mWaiting.add(new Item(System.currentTimeMillis(), data));
        trimToMaxSize();
        save();
        if (mStarted && mIntervalSeconds == 0) {
            reaWaken();
        }
    }

    public synchronized void reaWaken() {
        if (!mStarted || mReleased) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                uploadOnce();
            }
        });
    }

    public synchronized void uploadSucess(long key) {
        if (mInFlight.remove(key) != null) {
            save();
        }
    }

    public synchronized void uploadFailed(long key) {
        List<Item> items = mInFlight.remove(key);
        if (items != null) {
            mWaiting.addAll(0, items);
        }
    }

    public synchronized void setReportCount(int count) {
        if (count > 0) {
            mReportCount = count;
        }
    }

    public synchronized void setFileMaxSize(long size) {
        mFileMaxSize = size;
        trimToMaxSize();
    }

    /**
     * Seconds between uploads; 0 uploads on every push.
     */
    public synchronized void setReportingInterval(long seconds) {
        mIntervalSeconds = seconds;
        if (mStarted && !mReleased) {
            schedule();
        }
    }

    /**
     * Seconds an item may wait before it is dropped.
     */
    public synchronized void setExpiredTime(long seconds) {
        mExpiredSeconds = seconds;
    }

    private void schedule() {
        if (mTimer != null) {
            mTimer.cancel(false);
        }
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                uploadOnce();
            }
        };
        if (mIntervalSeconds > 0) {
            mTimer = mExecutor.scheduleWithFixedDelay(tick, 0, mIntervalSeconds, TimeUnit.SECONDS);
        } else {
            mTimer = null;
            mExecutor.execute(tick);
        }
    }

    private void uploadOnce() {
        long key;
        byte[][] batch;
        synchronized (this) {
            if (mReleased) {
                return;
            }
            dropExpired();
            if (mWaiting.isEmpty()) {
                return;
            }
            int n = Math.min(mReportCount, mWaiting.size());
            List<Item> items = new ArrayList<>(mWaiting.subList(0, n));
            mWaiting.subList(0, n).clear();
            key = mNextKey++;
            mInFlight.put(key, items);
            batch = new byte[n][];
            for (int i = 0; i < n; i++) {
                batch[i] = items.get(i).data;
            }
        }
        mReport.upload(key, batch);
    }

    private void dropExpired() {
        if (mExpiredSeconds <= 0) {
            return;
        }
        long oldest = System.currentTimeMillis() - mExpiredSeconds * 1000;
        boolean changed = false;
        for (Iterator<Item> it = mWaiting.iterator(); it.hasNext(); ) {
            if (it.next().time < oldest) {
                it.remove();
                changed = true;
            }
        }
        if (changed) {
            save();
        }
    }

    /** Drops the oldest waiting items while the stored size is over the cap. */
    private void trimToMaxSize() {
        if (mFileMaxSize <= 0) {
            return;
        }
        long size = 0;
        for (Item item : allItems()) {
            size += item.data.length + 12;
        }
        while (size > mFileMaxSize && !mWaiting.isEmpty()) {
            size -= mWaiting.remove(0).data.length + 12;
        }
    }

    private List<Item> flatInFlight() {
        List<Item> all = new ArrayList<>();
        for (List<Item> items : mInFlight.values()) {
            all.addAll(items);
        }
        return all;
    }

    private List<Item> allItems() {
        List<Item> all = flatInFlight();
        all.addAll(mWaiting);
        return all;
    }

    /** Stores waiting and in-flight items, so a batch not yet confirmed survives a restart. */
    private void save() {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(mQueueFile))) {
            for (Item item : allItems()) {
                out.writeLong(item.time);
                out.writeInt(item.data.length);
                out.write(item.data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void load() {
        if (!mQueueFile.isFile()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(mQueueFile))) {
            while (in.available() > 0) {
                long time = in.readLong();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                mWaiting.add(new Item(time, data));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "DataReporter{" + mUuid + "}";
    }
}
