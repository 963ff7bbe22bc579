/*
 * Accepts an item only when its name equals the stored name, ignoring letter case.
 */
package org.evvelor;

import org.core.Item;

/**
 * 接受名称为 name 的过滤器
 */
public class NameFilter implements Filter {
    private String name;

    public NameFilter(String name) {
        this.name = name;
    }
    @Override
    public boolean accepts(Item item) {
        // Rejects null items before getName is dereferenced.
        if(item == null)
            return false;
        return item.getName().equalsIgnoreCase(name);
    }
}
