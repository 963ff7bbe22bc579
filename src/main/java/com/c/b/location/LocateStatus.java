/*
 * Stages of one locate, reported to LocateCallback by the tracker.
 */
package com.c.b.location;

/**
 * 定位状态
 */
public enum LocateStatus {
    LOCATE_START,
    LOCATE_SUCCESS,
    LOCATE_TIMEOUT,
    LOCATE_OUT_RETRYCOUNT,
    LOCATE_DATA_ERROR
}
