package com.tf.cvcalc.doc;

// An area on an external sheet; a 3-D area spans the sheets from its first to its last.
public class ExternalArea extends CellRange implements ExternalReference {

    /**
     * The index names an entry in CalcBook.getExternalSheetEntries. OperandResolver reads cells
     * through that entry's first sheet, not through this area's own firstSheet and lastSheet.
     */
    private short externalSheetIndex;
    private int firstSheet, lastSheet;

    public ExternalArea(short externalSheetIndex, int firstSheet, int lastSheet,
            int firstRow, int firstColumn, int lastRow, int lastColumn) {
        super(firstRow, firstColumn, lastRow, lastColumn);
        this.externalSheetIndex = externalSheetIndex;
        this.firstSheet = firstSheet;
        this.lastSheet = lastSheet;
    }
    public short getExternalSheetIndex() {
        return externalSheetIndex;
    }
    public int getFirstSheet() {
        return firstSheet;
    }
    public int getLastSheet() {
        return lastSheet;
    }
}
