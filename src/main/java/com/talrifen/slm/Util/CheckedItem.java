package com.talrifen.slm.Util;

/**
 * A measurement or sketch picked in a list, by its name and idx. Two items with the same idx are
 * equal, so a new instance finds and removes the picked one.
 */
public class CheckedItem {
    public String name;
    public int idx;

    public CheckedItem(String name, int idx) {
        this.name = name;
        this.idx = idx;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CheckedItem && ((CheckedItem) obj).idx == idx;
    }

    @Override
    public int hashCode() {
        return idx;
    }
}
