/*
 * Holds areas, the first resolvedCount of which count as resolved; getCount counts all of them.
 */
package com.tf.cvcalc.doc;

import java.util.List;

// A list of areas, of which the first resolvedCount are resolved.
public class ReferenceList {

    private List areas;
    private int resolvedCount;

    public ReferenceList(List areas, int resolvedCount) {
        this.areas = areas;
        this.resolvedCount = resolvedCount;
    }
    public int getCount() {
        return areas.size();
    }
    public int getResolvedCount() {
        return resolvedCount;
    }
    public CellRange get(int i) {
        return (CellRange)areas.get(i);
    }
    /**
     * True once any area holds a cell; an ErrorReference spans rows 0 to -1, so it has zero rows,
     * and a list of only those gives false.
     */
    public boolean containsCountable() {
        for (int i = 0; i < getCount(); i++) {
            if (get(i).isCountable()) {
                return true;
            }
        }
        return false;
    }
}
