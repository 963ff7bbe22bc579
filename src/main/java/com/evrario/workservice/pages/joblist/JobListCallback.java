/*
 * Declares one callback, notifyChanged, taking no arguments and returning nothing.
 */
package com.evrario.workservice.pages.joblist;

public interface JobListCallback {
    void notifyChanged();
}
