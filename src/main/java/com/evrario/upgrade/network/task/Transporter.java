/*
 * Work unit whose run may throw any Throwable; CallbackTask executes it.
 */
package com.evrario.upgrade.network.task;

public interface Transporter {
    void run() throws Throwable;
}
