/*
 * Callback contract that delivers either a location result or a typed failure with a message.
 */
package com.c.b.location;

public interface LocationCallback {
    void onLocation(LocationInfo locationInfo);

    void onError(LocationError locationError, String error);
}
