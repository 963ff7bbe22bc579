/*
 * Predicate over core items: accepts tells whether one passes.
 */
package org.evvelor;

import org.core.Item;

public interface Filter {
    boolean accepts(Item item);
}
