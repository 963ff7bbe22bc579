/*
 * Supplies the current time in milliseconds as the system clock plus an offset, and records a
 * server time passed in through setFrozenTime.
 */
package com.evrario.upgrade.clock;

public final class Clock {
    public static final Clock INSTANCE = new Clock();

    private Clock() {
    }

    private static long bootTime = System.currentTimeMillis();
    private static long frozenTime = -1;
    private static long offset;

    public long now() {
        return System.currentTimeMillis() + offset;
    }

    public void setFrozenTime(long serverTime) {
        frozenTime = serverTime;
    }
}
