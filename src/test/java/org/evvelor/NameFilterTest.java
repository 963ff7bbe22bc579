/*
 * Checks that NameFilter accepts an anonymous Item whose name matches regardless of case, and
 * refuses another name and a null item.
 */
package org.evvelor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.core.Item;
import org.junit.Test;

public class NameFilterTest {
    private static Item named(final String name) {
        return new Item() {
            @Override
            public String getName() {
                return name;
            }
        };
    }

    @Test
    public void acceptsOnlyTheNameIgnoringCase() {
        NameFilter filter = new NameFilter("Beijing");
        assertTrue(filter.accepts(named("BEIJING")));
        assertFalse(filter.accepts(named("Shanghai")));
        assertFalse(filter.accepts(null));
    }
}
