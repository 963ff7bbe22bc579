/*
 * Abstract base for network status types; both of its constructors end in the no-argument one.
 */
package com.evrario.pass.core.model.response;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class NetStatus {
    protected NetStatus() {
    }

    public NetStatus(DefaultConstructorMarker marker) {
        this();
    }
}
