package com.tf.cvcalc.doc.formula;

import com.tf.cvcalc.base.func.CalcException;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.ExternalArea;
import com.tf.cvcalc.doc.ExternalBook;
import com.tf.cvcalc.doc.ExternalSheetEntry;
import com.tf.cvcalc.doc.SheetData;

// Shared parts of the resolvers that turn a function's operands into values.
public class OperandResolver {

    public final static boolean isArrayClass(byte operandClass) {
        return operandClass == 96;
    }
    public final static boolean isValueClass(byte operandClass) {
        return operandClass == 64;
    }

    // Rows and columns of a value: an area's size, an array's size, 1 by 1 for a plain value.
    public final static int[] getArrayDimension(Object value) {
        // R1C1:R2C3 gives {2, 3}. An area with last before first gives counts of 0 or less.
        if (value instanceof CellRange) {
            CellRange area = (CellRange)value;
            return new int[] {area.getRowCount(), area.getColumnCount()};
        } else if (value instanceof Object[][]) {
            Object[][] array = (Object[][])value;
            // Only row 0's length is taken. An empty array gives {0, 0}.
            return new int[] {array.length, array.length > 0 ? array[0].length : 0};
        }
        return new int[] {1, 1};
    }

    // The value as a 2-D array of the given size: an area's cells are read from the sheet, or
    // from its external sheet; an array stays as it is; a plain value becomes 1 by 1.
    public final static Object[][] forceResolveArrayToArray(int[] dimension, CalcBook context,
            int sheet, Object value) throws CalcException {
        // An array is returned as it is, whatever the dimension asks for.
        if (value instanceof Object[][]) {
            return (Object[][])value;
        } else if (!(value instanceof CellRange)) {
            return new Object[][] {{value}};
        }
        CellRange area = (CellRange)value;
        SheetData data = area instanceof ExternalArea
            ? getExternalSheetData(context, ((ExternalArea)area).getExternalSheetIndex(), area)
            : context.getSheetData(sheet);
        // The size comes from dimension, not the area. Reading starts at the area's first row and
        // column.
        Object[][] array = new Object[dimension[0]][dimension[1]];
        // With no sheet data the cells stay empty.
        for (int row = 0; row < dimension[0] && data != null; row++) {
            for (int col = 0; col < dimension[1]; col++) {
                array[row][col] = data.getCellValue(area.getFirstRow() + row, area.getFirstColumn() + col);
            }
        }
        return array;
    }

    // The sheet data that an external sheet index points to, through its entry and its book.
    // Throws error code 6 for an unusable entry and 3 when the book has no such sheet.
    public final static SheetData getExternalSheetData(CalcBook context, short externalSheet,
            CellRange area) throws CalcException {
        // An unknown entry or book index makes List.get throw. Only the entry's first sheet is
        // read.
        ExternalSheetEntry entry = (ExternalSheetEntry)context.getExternalSheetEntries().get(externalSheet);
        // Checked before the book lookup, so this entry throws 6 even when its book index is
        // unusable.
        if (entry.getFirstSheet() == 65535 && entry.getLastSheet() == 65535) {
            throw new CalcException((byte) 6);
        }
        ExternalBook book = (ExternalBook)context.getExternalBooks().get(entry.getBookIndex());
        Object sheet = book.findSheet(entry.getFirstSheet(), context);
        if (sheet == null) {
            throw new CalcException((byte) 3);
        }
        return (SheetData)sheet;
    }
}
