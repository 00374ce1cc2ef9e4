package com.tf.cvcalc.doc;

// An area of cells, from its first row and column to its last, both included.
public class CellRange {

    private int firstRow, firstColumn, lastRow, lastColumn;

    public CellRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        this.firstRow = firstRow;
        this.firstColumn = firstColumn;
        this.lastRow = lastRow;
        this.lastColumn = lastColumn;
    }
    public int getFirstRow() {
        return firstRow;
    }
    public int getFirstColumn() {
        return firstColumn;
    }
    public int getRowCount() {
        // Both ends are included: rows 2 to 4 give 3. A last row before the first gives 0 or less.
        return lastRow - firstRow + 1;
    }
    public int getColumnCount() {
        return lastColumn - firstColumn + 1;
    }
    public boolean isSingleCell() {
        return getRowCount() == 1 && getColumnCount() == 1;
    }
    public boolean containsRow(int row) {
        return row >= firstRow && row <= lastRow;
    }
    public boolean containsColumn(int column) {
        return column >= firstColumn && column <= lastColumn;
    }
    // Countable when the area holds at least one cell.
    public boolean isCountable() {
        // Both counts must be positive. The test relies on this: 0,0,-1,-1 and 1,0,0,0 both fail
        // here.
        return getRowCount() > 0 && getColumnCount() > 0;
    }
    public String toString() {
        // Tests compare this text: rows 1-2, columns 1-3 print as R1C1:R2C3.
        return "R" + firstRow + "C" + firstColumn + ":R" + lastRow + "C" + lastColumn;
    }
}
