/*
 * Drives ArrayFormulaResolver on small in-memory books and checks both the results and what lands
 * in the args and refs lists. Array-class operands are expected to read whole areas, value-class
 * operands over a line of cells to take the cell on the formula cell's row or column, and
 * reference-class lists to pass through unchanged. External areas go through the book's external
 * sheet entries and books, and failures show up as ErrorValue codes or CalcException codes.
 */
package com.tf.calc.doc.formula.calculation;

import static org.junit.Assert.*;

import com.tf.calc.doc.ReferenceOperand;
import com.tf.cvcalc.base.formula.ErrorReference;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.func.CalcException;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.ExternalArea;
import com.tf.cvcalc.doc.ExternalBook;
import com.tf.cvcalc.doc.ExternalSheetEntry;
import com.tf.cvcalc.doc.ReferenceList;
import com.tf.cvcalc.doc.SheetData;
import com.tf.cvcalc.doc.formula.WrappedOperand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ArrayFormulaResolverTest {

    /**
     * JUnit makes a new instance for each test, so both lists start empty and grow across the
     * calls inside one test, which later asserts rely on.
     */
    List args = new ArrayList();
    List refs = new ArrayList();

    // A book whose sheet 0 holds 10 * row + column + base in rows and columns 0-3.
    static CalcBook book(int base) {
        SheetData sheet = new SheetData();
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                sheet.setCellValue(row, col, Integer.valueOf(10 * row + col + base));
            }
        }
        CalcBook book = new CalcBook();
        book.getSheets().add(sheet);
        return book;
    }
    static ReferenceList list(int resolved, CellRange... areas) {
        return new ReferenceList(new ArrayList(Arrays.asList(areas)), resolved);
    }
    static int code(Object error) {
        return ((ErrorValue)error).getErrorCode();
    }
    /**
     * Resolves on sheet 0 for a formula cell at row 2, column 1, using the shared lists.
     */
    Object value(CalcBook book, byte calcType, Object value) throws CalcException {
        return ArrayFormulaResolver.resolveValue(0, book, 0, calcType, value, 2, 1, args, refs);
    }

    @Test
    public void arrayFormulaArgument() throws CalcException {
        Object array = ArrayFormulaResolver.resolveArrayValue(0, book(0), 0,
            new WrappedOperand((byte) 96, new ReferenceOperand(new CellRange(1, 1, 2, 3))), 0, 0, args, refs);
        assertEquals("[[11, 12, 13], [21, 22, 23]]", Arrays.deepToString((Object[][])array));
        assertEquals("[R1C1:R2C3]", args.toString());
        Object[][] column = {{"a"}, {"b"}};
        // With 105 first, a 2-by-1 array comes back as the same instance, while a 1-by-1 array
        // gives its only element.
        assertSame(column, ArrayFormulaResolver.resolveArrayValue(105, book(0), 0, column, 0, 0, args, refs));
        assertEquals("a", ArrayFormulaResolver.resolveArrayValue(105, book(0), 0, new Object[][] {{"a"}}, 0, 0, args, refs));
    }

    @Test
    public void resolveByClass() throws CalcException {
        // The formula cell is at row 2, column 1.
        assertEquals(20, value(book(0), (byte) 64, new ReferenceOperand(new CellRange(0, 0, 3, 0))));
        // Row 3, columns 0 to 2, meets formula column 1 at cell (3,1), which holds 10 * 3 + 1 =
        // 31.
        assertEquals(31, value(book(0), (byte) 64, new ReferenceOperand(new CellRange(3, 0, 3, 2))));
        // args gets the one-cell intersection of each area, not the area as written.
        assertEquals("[R2C0:R2C0, R3C1:R3C1]", args.toString());
        Object single = new ReferenceOperand(new CellRange(3, 3, 3, 3));
        assertEquals(33, value(book(0), (byte) 64, single));
        // Only the single-cell operand reaches refs, as the operand object rather than its area.
        assertEquals(Arrays.asList(single), refs);
        // Under 102 the value-class column is read whole instead of being intersected.
        Object[][] forced = (Object[][])ArrayFormulaResolver.resolveValue(102, book(0), 0, (byte) 64,
            new ReferenceOperand(new CellRange(0, 0, 1, 0)), 2, 1, args, refs);
        assertEquals("[[0], [10]]", Arrays.deepToString(forced));
        ReferenceList areas = list(2, new CellRange(0, 0, 0, 0), new CellRange(1, 1, 1, 1));
        assertSame(areas, value(book(0), (byte) 32, areas));
    }

    @Test
    public void externalReference() throws CalcException {
        CalcBook book = book(0);
        CalcBook other = book(100);
        // The empty sheet at 0 moves the filled sheet to index 1, which entry (0, 1, 1) names; its
        // row 2, column 1 holds 100 + 20 + 1 = 121.
        other.getSheets().add(0, new SheetData());
        book.getExternalBooks().add(new ExternalBook(other));
        book.getExternalSheetEntries().add(new ExternalSheetEntry(0, 1, 1));
        Object area = new ReferenceOperand(new ExternalArea((short) 0, 1, 1, 0, 1, 3, 1));
        assertEquals(121, value(book, (byte) 64, area));
        assertTrue(args.get(0) instanceof ExternalArea);
        assertEquals("[R2C1:R2C1]", args.toString());
    }

    @Test
    public void collectingAreas() {
        CellRange area = new CellRange(0, 0, 1, 1);
        assertTrue(ArrayFormulaResolver.collectValues(list(2, new ErrorReference(), area), args));
        assertEquals(Arrays.asList(area), args);
        // Neither the ErrorReference nor an area whose last row precedes its first is countable;
        // these calls add nothing, hence the size of 2.
        assertFalse(ArrayFormulaResolver.collectValueChecked(105, list(1, new ErrorReference()), args));
        assertFalse(ArrayFormulaResolver.collectValueChecked(105, new CellRange(1, 0, 0, 0), args));
        assertTrue(ArrayFormulaResolver.collectValueChecked(105, area, args));
        assertEquals(2, args.size());
    }

    @Test
    public void implicitIntersectionErrors() throws CalcException {
        // A 2-by-2 area cannot narrow to one cell, giving error 2; columns 2 to 3 miss formula
        // column 1, giving error 3; args keeps each whole area.
        assertEquals(2, code(value(book(0), (byte) 64, new ReferenceOperand(new CellRange(0, 0, 1, 1)))));
        assertEquals(3, code(value(book(0), (byte) 64, new ReferenceOperand(new CellRange(0, 2, 0, 3)))));
        assertEquals("[R0C0:R1C1, R0C2:R0C3]", args.toString());
    }

    @Test
    public void referenceListErrors() throws CalcException {
        CellRange a = new CellRange(0, 0, 0, 0), b = new CellRange(1, 1, 1, 1);
        // Only the first area is resolved, so args gets just a.
        assertEquals(3, code(value(book(0), (byte) 64, new ReferenceOperand(list(1, a, new ErrorReference())))));
        assertEquals(Arrays.asList(a), args);
        assertEquals(2, code(value(book(0), (byte) 64, new ReferenceOperand(list(2, a, b)))));
        assertEquals(Arrays.asList(a, a, b), args);
        ExternalArea first = new ExternalArea((short) 0, 0, 0, 0, 0, 0, 0);
        ExternalArea second = new ExternalArea((short) 1, 1, 1, 0, 0, 0, 0);
        // The book has no external sheet entries, yet an error value comes back; second is the
        // next area appended after a, a and b.
        assertEquals(2, code(value(book(0), (byte) 32, list(2, first, second))));
        assertSame(second, args.get(3));
    }

    @Test
    public void externalErrors() throws CalcException {
        CalcBook book = book(0);
        // An ExternalBook with no book makes findSheet look in the referring book itself.
        book.getExternalBooks().add(new ExternalBook(null));
        book.getExternalSheetEntries().add(new ExternalSheetEntry(0, 0, 1));
        book.getExternalSheetEntries().add(new ExternalSheetEntry(0, 65535, 65535));
        book.getExternalSheetEntries().add(new ExternalSheetEntry(0, 5, 5));
        // The 3-D area over sheets 0 to 1, passed bare, is expected to give error value 3 rather
        // than throw.
        assertEquals(3, code(value(book, (byte) 64, new ExternalArea((short) 0, 0, 1, 0, 1, 3, 1))));
        for (int entry = 1; entry <= 2; entry++) {
            try {
                value(book, (byte) 64, new ReferenceOperand(new ExternalArea((short) entry, 5, 5, 0, 0, 0, 0)));
                fail();
            } catch (CalcException e) {
                // Entry 1 has 65535 at both ends, giving 6 in getExternalSheetData; entry 2 names
                // sheet 5, which the book lacks, giving 3.
                assertEquals(entry == 1 ? 6 : 3, e.getErrorCode());
            }
        }
    }

    @Test
    public void oneCellWithoutRefs() throws CalcException {
        Object cell = new ReferenceOperand(new CellRange(1, 1, 1, 1));
        // A one-cell area gives its own value although formula column 7 lies outside it.
        assertEquals(11, ArrayFormulaResolver.resolveValueByType(0, book(0), 0, (byte) 64, cell, 2, 7, args));
        assertEquals(11, ArrayFormulaResolver.resolveArrayValueNoExtra(0, book(0), 0, cell, 2, 7, args));
        assertEquals("[R1C1:R1C1, R1C1:R1C1]", args.toString());
        // A bare column at formula row 1 gives cell (1,2) = 12, with null accepted for args.
        assertEquals(12, ArrayFormulaResolver.resolveValueByType(0, book(0), 0, (byte) 64, new CellRange(0, 2, 3, 2), 1, 7, null));
    }
}
