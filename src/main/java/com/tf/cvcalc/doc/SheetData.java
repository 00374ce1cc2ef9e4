package com.tf.cvcalc.doc;

import java.util.HashMap;
import java.util.Map;

// The values of one sheet's cells; a cell with no value reads as null.
public class SheetData {

    private Map cells = new HashMap();

    public Object getCellValue(int row, int col) {
        // The colon keeps row 1, column 23 ("1:23") apart from row 12, column 3 ("12:3").
        return cells.get(row + ":" + col);
    }
    public void setCellValue(int row, int col, Object value) {
        // A later value replaces the earlier one; storing null reads as empty.
        cells.put(row + ":" + col, value);
    }
}
