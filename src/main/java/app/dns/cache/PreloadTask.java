/*
 * Runs PreloadWorker.preload() as a Callable whose result is always null.
 */
package app.dns.cache;

import app.dns.cache.util.PreloadWorker;

import java.util.concurrent.Callable;

public class PreloadTask implements Callable {
    @Override
    public Object call() {
        PreloadWorker.preload();
        return null;
    }
}
