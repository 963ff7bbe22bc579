/*
 * Keeps a server-based clock. setServerTime records a server timestamp together with the monotonic
 * elapsed-realtime counter, and later reads add the time elapsed since that sync. Until a positive
 * time has been set, both readers fall back to System.currentTimeMillis.
 */
package com.evrario.workservice.media;

import android.os.SystemClock;

public class ServerTimeHelper {
    private long elapsedSinceSync;
    private long serverTime;
    private long syncElapsedTime;

    /**
     * The holder class defers creating the single instance until getInstance is first called.
     */
    private static class InstanceHolder {
        private static final ServerTimeHelper INSTANCE = new ServerTimeHelper();
    }

    public static ServerTimeHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ServerTimeHelper() {
        this.serverTime = 0L;
        this.syncElapsedTime = 0L;
        this.elapsedSinceSync = 0L;
    }

    public void setServerTime(long time) {
        // Zero or negative times are ignored, so any earlier sync is kept.
        if (time > 0) {
            this.serverTime = time;
            this.syncElapsedTime = SystemClock.elapsedRealtime();
        }
    }

    public long getCurrentTimeMillis() {
        if (this.serverTime <= 0 || this.syncElapsedTime <= 0) {
            return System.currentTimeMillis();
        }
        this.elapsedSinceSync = SystemClock.elapsedRealtime() - this.syncElapsedTime;
        // For example, a sync of 1,000,000 ms taken at elapsed 5,000 and read at elapsed 8,000
        // returns 1,003,000. Later changes to the device wall clock do not affect the result.
        return this.serverTime + this.elapsedSinceSync;
    }

    public long getCurrentTimeSeconds() {
        long currentTimeMillis;
        if (this.serverTime <= 0 || this.syncElapsedTime <= 0) {
            currentTimeMillis = System.currentTimeMillis();
        } else {
            this.elapsedSinceSync = SystemClock.elapsedRealtime() - this.syncElapsedTime;
            currentTimeMillis = this.serverTime + this.elapsedSinceSync;
        }
        // Integer division truncates, so 1,003,999 ms gives 1,003 s.
        return currentTimeMillis / 1000;
    }
}
