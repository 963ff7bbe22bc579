/*
 * Singleton shortcut to the default greenrobot EventBus that posts EventBean instances and
 * registers or unregisters subscribers.
 */
package com.evrario.workservice.event;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class EventBusHelper {
    public static final EventBusHelper INSTANCE = new EventBusHelper();

    private EventBusHelper() {
    }

    /**
     * Posts a type-only event with an empty message and null data, for subscribers that only check
     * getType.
     */
    public final void postType(int type) {
        EventBus.getDefault().post(new EventBean(type, "", null));
    }

    public final void postEvent(int type, String msg, Object data) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        // Unlike postType, data must be non-null here; a null throws before anything is posted.
        Intrinsics.checkParameterIsNotNull(data, "data");
        EventBus.getDefault().post(new EventBean(type, msg, data));
    }

    public final void register(Object subscriber) {
        Intrinsics.checkParameterIsNotNull(subscriber, "subscriber");
        EventBus.getDefault().register(subscriber);
    }

    public final void unregister(Object subscriber) {
        Intrinsics.checkParameterIsNotNull(subscriber, "subscriber");
        EventBus.getDefault().unregister(subscriber);
    }
}
