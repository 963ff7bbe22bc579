/*
 * Receives each locate status change that the tracker reports.
 */
package com.c.b.location;

/**
 * 定位状态回调
 */
public interface LocateCallback {

    void onLocateStatus(LocateStatus status);
}
