/*
 * Kinds of location failure passed to LocationCallback.onError along with a message string.
 */
package com.c.b.location;

public enum LocationError {
    LOCATE_NOT_INIT, LOCATE_NO_PERMISSION, LOCATE_TIMEOUT, LOCATE_OUT_RETRYCOUNT, LOCATE_DATA_ERROR
}
