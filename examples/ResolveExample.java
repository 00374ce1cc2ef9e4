// Resolves two operands of a formula on a small book through ArrayFormulaResolver.
import com.tf.calc.doc.ReferenceOperand;
import com.tf.calc.doc.formula.calculation.ArrayFormulaResolver;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SheetData;
import com.tf.cvcalc.doc.formula.WrappedOperand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResolveExample {

    public static void main(String[] argv) throws Exception {
        // Sheet 0 holds 1..6 in rows 0-2, columns 0-1.
        SheetData sheet = new SheetData();
        // Row r holds 2r+1 and 2r+2, so rows 0-2 read 1,2 / 3,4 / 5,6.
        for (int row = 0; row < 3; row++) {
            sheet.setCellValue(row, 0, Integer.valueOf(2 * row + 1));
            sheet.setCellValue(row, 1, Integer.valueOf(2 * row + 2));
        }
        CalcBook book = new CalcBook();
        book.getSheets().add(sheet);

        // (a) A reference to R0C0:R2C1 in array class gives its values.
        List args = new ArrayList();
        // Class 96 reads the whole area as rows of values, expected as [[1, 2], [3, 4], [5, 6]],
        // and records the area in args. No refs list is passed.
        Object array = ArrayFormulaResolver.resolveArrayValue(0, book, 0,
            new WrappedOperand((byte) 96, new ReferenceOperand(new CellRange(0, 0, 2, 1))), 0, 0, args, null);
        System.out.println("array: " + Arrays.deepToString((Object[][])array) + " args: " + args);

        // (b) Column R0C1:R2C1 in value class, for a formula cell at row 1, gives row 1's value.
        args = new ArrayList();
        // A one-column area in value class takes the formula row: row 1, column 1 holds 2*1+2 = 4.
        // Column 5 lies outside the area, as in the tests' column case.
        Object value = ArrayFormulaResolver.resolveValueByType(0, book, 0, (byte) 64,
            new ReferenceOperand(new CellRange(0, 1, 2, 1)), 1, 5, args);
        System.out.println("value: " + value + " args: " + args);
    }
}
