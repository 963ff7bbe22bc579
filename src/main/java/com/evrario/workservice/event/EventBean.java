/*
 * Immutable event payload for the event bus: an int type, a non-null message and optional data,
 * with value equality over all three fields.
 */
package com.evrario.workservice.event;

import kotlin.jvm.internal.Intrinsics;

public final class EventBean {

    private final int type;
    private final String message;
    private final Object data;

    public EventBean(int type, String message, Object data) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.type = type;
        this.message = message;
        this.data = data;
    }

    public final int getType() {
        return type;
    }

    public final Object getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof EventBean) {
                EventBean other = (EventBean) o;
                if (type == other.type && Intrinsics.areEqual(message, other.message) && Intrinsics.areEqual(data, other.data)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computed as (type*31 + message hash)*31 + data hash. For type 2, message "a" (hash 97)
        // and null data: (62+97)*31 + 0 = 4929.
        int result = type * 31;
        result = (result + (message != null ? message.hashCode() : 0)) * 31;
        return result + (data != null ? data.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "EventBean(type=" + type + ", message=" + message + ", data=" + data + ")";
    }
}
