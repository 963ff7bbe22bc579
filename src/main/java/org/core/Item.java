/*
 * Contract for anything that reports a name through getName.
 */
package org.core;

public interface Item {
    String getName();
}
