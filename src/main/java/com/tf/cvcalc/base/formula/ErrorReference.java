package com.tf.cvcalc.base.formula;

import com.tf.cvcalc.doc.CellRange;

// A bad area, such as a reference to deleted cells: it covers no cell.
public class ErrorReference extends CellRange {

    public ErrorReference() {
        // Last row and column -1 give 0 rows and 0 columns, so isCountable is false.
        super(0, 0, -1, -1);
    }
}
