/*
 * Converts a formula operand into the form a function parameter needs: a 2-D array, one cell
 * value, the reference itself or an ErrorValue, depending on the operand class. resolveArrayValue
 * picks the class and passes the operand to resolveValue. For references, resolveValue
 * dereferences the operand, checks reference lists and external sheets, then forces an array,
 * reduces to one cell through resolveReference, or returns the reference. Ranges that are read are
 * appended to the caller's args list, and single-cell operands to refs, so callers can see what
 * the result depended on. Most failures come back as ErrorValue results, but a bad external sheet
 * entry throws CalcException.
 */
package com.tf.calc.doc.formula.calculation;

import com.tf.calc.doc.ReferenceOperand;
import com.tf.cvcalc.base.formula.ErrorReference;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.func.CalcException;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.ExternalArea;
import com.tf.cvcalc.doc.ExternalBook;
import com.tf.cvcalc.doc.ExternalReference;
import com.tf.cvcalc.doc.ExternalSheetEntry;
import com.tf.cvcalc.doc.ReferenceList;
import com.tf.cvcalc.doc.SheetData;
import com.tf.cvcalc.doc.formula.OperandResolver;
import com.tf.cvcalc.doc.formula.OperandToken;
import com.tf.cvcalc.doc.formula.WrappedOperand;

import java.util.List;

// This class is for resolve array formula.
public class ArrayFormulaResolver extends OperandResolver {

    /**
     * The class is read from value before it is unwrapped. With no token, a bare array under
     * parameter type 105 becomes array class only when it has more than one element: {{1,2}} (1
     * row, 2 columns) gives 96, while {{1}} keeps 64.
     */
    public final static Object resolveArrayValue(int paramType, CalcBook context, int sheetIndex, Object value, int row, int column, List args, List refs) throws CalcException {
        // 64 is the value operand class, 96 the array operand class
        byte calcType = 64;
        if (value instanceof OperandToken) {
            calcType = ((OperandToken)value).getOperandClass();
        } else if (paramType == 105 && value instanceof Object[][]) {
            Object[][] array=(Object[][])value;
            // Short-circuit evaluation keeps array[0] from being read when the array has no rows,
            // so an empty array stays value class.
            if (array.length > 1 || (array.length == 1 && array[0].length > 1)) {
                calcType = 96;
            }
        }
        if (value instanceof WrappedOperand) {
            value = ((WrappedOperand)value).getValue();
        }
        return resolveValue(paramType, context, sheetIndex, calcType, value, row, column, args, refs);
    }
    public final static Object resolveValue(int paramType, CalcBook context, int sheetIndex,
    		byte calcType, Object value, int row, int column, List args, List refs)
    	throws CalcException {
        if (value instanceof ReferenceOperand) {
        	ReferenceOperand ref = (ReferenceOperand)value;
            // Only array and value classes dereference the operand; for any other class, value
            // keeps the ReferenceOperand and the checks below see it unchanged.
            if (isArrayClass(calcType) || isValueClass(calcType)) {
                value = ref.getReferencedValue();
            }
            if (value instanceof ReferenceList) {
            	ReferenceList list = (ReferenceList)value;
                // A count that differs from the resolved count means some entries could not be
                // resolved, giving error 3. A list of exactly one range collapses to that range
                // and continues; longer lists give error 2. Both error paths first record the
                // usable ranges in args.
                if (list.getCount() != list.getResolvedCount()) {
                    collectValues(value, args);
                    return new ErrorValue((byte) 3);
                } else if (list.getCount() == 1) {
                    value = list.get(0);
                } else {
                    collectValues(value, args);
                    return new ErrorValue((byte) 2);
                }
            } else if (value instanceof CellRange) {
                if (value instanceof ErrorReference) {
                    collectValues(value, args);
                    return new ErrorValue((byte) 3);
                } else if (value instanceof ExternalReference) {
                    // The external sheet index selects an entry in the book's external sheet
                    // table. That entry supplies the book index and first sheet used to find the
                    // sheet, and a sheet that cannot be found throws rather than returning an
                    // error value.
                    short externalSheet = ((ExternalReference)value).getExternalSheetIndex();
                    ExternalSheetEntry entry = (ExternalSheetEntry)context.getExternalSheetEntries().get(externalSheet);
                    // 65535 in both sheet indexes marks an unusable external sheet entry
                    if (entry.getFirstSheet() == 65535 && entry.getLastSheet() == 65535) {
                        throw new CalcException((byte) 6);
                    } else {
                        ExternalBook book = (ExternalBook)context.getExternalBooks().get(entry.getBookIndex());
                        Object referenced = book.findSheet(entry.getFirstSheet(), context);
                        if (referenced == null) {
                            throw new CalcException((byte) 3);
                        }
                    }
                }
            }
            if (isArrayClass(calcType)) {
            	Object[][] value_2dimen;
                // An operand that is already a 2-D array is returned as-is and not recorded in
                // args. Any other operand is expanded to an array sized by getArrayDimension, and
                // its ranges are recorded.
                if (value instanceof Object[][]) {
                    value_2dimen = (Object[][])value;
                } else {
                    value_2dimen = forceResolveArrayToArray(getArrayDimension(value), context, sheetIndex, value);

                    collectValueChecked(paramType, value, args);
                }
                return value_2dimen;
            } else if (isValueClass(calcType)) {
                // Under value class, parameter type 102 still receives the whole array rather than
                // a single intersected cell.
                if (paramType == 102) {
                    Object[][] value_2dimen = forceResolveArrayToArray(getArrayDimension(value), context, sheetIndex, value);
                    collectValueChecked(paramType, value, args);
                    return value_2dimen;
                }
                // The original ReferenceOperand is passed along so that a single-cell reference
                // can be recorded in refs rather than args.
                return resolveReference(context, sheetIndex, ref, value, row, column, args, refs);
            }
            // Reached for operand classes other than array and value. External entries must all
            // share one external sheet index: indexes 4, 4 pass, while 4, 5 give error 2. Local
            // entries are not compared, and any error entry gives error 3.
            if (value instanceof ReferenceList) {
            	ReferenceList list = (ReferenceList)value;
                // -1 means no external entry has been seen yet.
                short sheet = -1;
                for (int i = 0; i < list.getResolvedCount(); i++) {
                    CellRange item = list.get(i);
                    if (item instanceof ErrorReference) {
                        return new ErrorValue((byte) 3);
                    } else if (item instanceof ExternalReference) {
                        ExternalReference refer = (ExternalReference)item;
                        if (sheet == -1) {
                            sheet = refer.getExternalSheetIndex();
                        } else if (sheet != refer.getExternalSheetIndex()) {
                            return new ErrorValue((byte) 2);
                        }
                    }
                }
                // After the scan, a list with unresolved entries gives error 3 and a single-entry
                // list collapses to its range. Longer resolved lists are returned as lists.
                if (list.getCount() != list.getResolvedCount()) {
                    return new ErrorValue((byte) 3);
                } else if (list.getCount() == 1) {
                    value = list.get(0);
                }
            }
            return value;
        } else {
            // Non-reference operands follow the same class rules, but resolveReference gets a null
            // operand, so nothing from this branch is ever added to refs.
            if (isArrayClass(calcType)) {
            	Object[][] value_2dimen = forceResolveArrayToArray(getArrayDimension(value), context, sheetIndex, value);
                collectValueChecked(paramType, value, args);
                return value_2dimen;
            } else if (isValueClass(calcType)) {
                if (paramType == 102) {
                	Object[][] value_2dimen = forceResolveArrayToArray(getArrayDimension(value), context, sheetIndex, value);
                    collectValueChecked(paramType, value, args);
                    return value_2dimen;
                }
                return resolveReference(context, sheetIndex, null, value, row, column, args, refs);
            }
            // Unlike the reference branch, errors here record the offending range in args through
            // makeErrorResult. The list is neither checked for unresolved entries nor collapsed.
            if (value instanceof ReferenceList) {
            	ReferenceList list = (ReferenceList)value;
                short sheet = -1;
                for (int i = 0; i < list.getResolvedCount(); i++) {
                    CellRange item = list.get(i);
                    if (item instanceof ErrorReference) {
                        return makeErrorResult(args, item, (byte) 3);
                    } else if (item instanceof ExternalReference) {
                        ExternalReference refer = (ExternalReference)item;
                        if (sheet == -1) {
                            sheet = refer.getExternalSheetIndex();
                        } else if (sheet != refer.getExternalSheetIndex()) {
                            return makeErrorResult(args, item, (byte) 2);
                        }
                    }
                }
            }
            return value;
        }
    }
    public final static Object resolveArrayValueNoExtra(int paramType,
    		CalcBook context, int sheetIndex,
    		Object value, int row, int column, List args)
    	throws CalcException {
        return resolveArrayValue(paramType, context, sheetIndex, value, row, column, args, null);
    }
    public final static Object resolveValueByType(int paramType,
    		CalcBook context, int sheetIndex, byte calcType, Object value,
    		int row, int column, List args)
    	throws CalcException {
        return resolveValue(paramType, context, sheetIndex, calcType, value,
        			row, column, args, null);
    }

    /**
     * Records the failing range in args when args is present, so the caller still tracks it, and
     * then returns the error.
     */
    private final static ErrorValue makeErrorResult(List args, CellRange obj, byte errorCode) {
        if (args != null) {
            args.add(obj);
        }
        return new ErrorValue(errorCode);
    }
    /**
     * Reduces value to the cell that meets the formula cell at row and column, read from the sheet
     * at sheetIndex.
     */
    public final static Object resolveReference(CalcBook context,
    		int sheetIndex, Object refObj, Object value,
    		int row, int column, List args, List refs) {
        // Implicit intersection. A single cell reads that cell. A one-row range reads the
        // formula's column on that row: a row-3 range spanning columns 1 to 4, evaluated from
        // column 2, reads (3, 2). A column outside that span gives error 3. One-column ranges work
        // the same way with rows, and ranges with several rows and columns give error 2.
        if (value instanceof CellRange) {
            if (value instanceof ErrorReference) {
                return makeErrorResult(args, (CellRange)value, (byte) 3);
            } else {
            	CellRange item = (CellRange)value;
                SheetData sheetData;
                boolean local = !(item instanceof ExternalArea);
                if (!local) {
                	ExternalArea sheetRef = (ExternalArea)item;
                    // An external area that spans more than one sheet cannot be reduced to one
                    // cell, so it gives error 3.
                    if (sheetRef.getFirstSheet() != sheetRef.getLastSheet()) {
                        return makeErrorResult(args, sheetRef, (byte) 3);
                    }
                }
                int resolvedRow = row;
                int resolvedColumn = column;
                if (item.isSingleCell()) {
                    resolvedRow = item.getFirstRow();
                    resolvedColumn = item.getFirstColumn();
                } else if (item.getRowCount() == 1 && item.getColumnCount() > 1) {
                    if (item.containsColumn(column)) {
                        resolvedRow = item.getFirstRow();
                    } else {
                        return makeErrorResult(args, item, (byte) 3);
                    }
                } else if (item.getRowCount() > 1 && item.getColumnCount() == 1) {
                    if (item.containsRow(row)) {
                        resolvedColumn = item.getFirstColumn();
                    } else {
                        return makeErrorResult(args, item, (byte) 3);
                    }
                } else {
                    return makeErrorResult(args, item, (byte) 2);
                }
                if (local) {
                    sheetData = context.getSheetData(sheetIndex);
                    // A single-cell reference with a known operand is recorded in refs instead of
                    // args when there is a refs list; without one (resolveValueByType and
                    // resolveArrayValueNoExtra) the cell goes to args when args is present.
                    if (item.isSingleCell() && refObj != null && refs != null) {
                        refs.add((ReferenceOperand)refObj);
                    } else if (args != null) {
                        args.add(context.getCellReference(resolvedRow, resolvedColumn));
                    }
                } else {
                    ExternalArea extSheetRef = (ExternalArea)value;
                    // A failed external lookup is turned into an error value carrying the
                    // exception's code instead of being propagated.
                    try {
                        sheetData = getExternalSheetData(context, extSheetRef.getExternalSheetIndex(), item);
                    } catch (CalcException err) {
                        return makeErrorResult(args, item, err.getErrorCode());
                    }
                    if (item.isSingleCell() && refObj != null && refs != null) {
                        refs.add((ReferenceOperand)refObj);
                    } else if (args != null) {
                        args.add(context.getExternalCellReference(extSheetRef.getExternalSheetIndex(), resolvedRow, resolvedColumn));
                    }
                }
                // By this point the cell has already been recorded in args or refs, so a missing
                // sheet still leaves that entry behind.
                if (sheetData != null) {
                    value = sheetData.getCellValue(resolvedRow, resolvedColumn);
                } else {
                    return makeErrorResult(args, item, (byte) 3);
                }
            }
        } else if (value instanceof Object[][]) {
            // A literal array under value class is reduced to its top-left element, which requires
            // at least one row and one column.
            Object[][] array= (Object[][])value;
            value = array[0][0];
        }
        return value;
    }


    /**
     * Appends each non-error range from a list, or a single non-error range, to dataArray. A list
     * returns true even when every entry was an error reference. Returns false when dataArray is
     * null or value is neither a list nor a usable range.
     */
    public final static boolean collectValues(Object value, List dataArray) {
        if (dataArray != null) {
            if (value instanceof ReferenceList) {
            	ReferenceList list = (ReferenceList)value;
                for (int i = 0; i < list.getCount(); i++) {
                    if(!(list.get(i) instanceof ErrorReference)) {
                        dataArray.add(list.get(i));
                    }
                }
                return true;
            } else if (value instanceof CellRange && !(value instanceof ErrorReference)) {
                dataArray.add(value);
                return true;
            }
        }
        return false;
    }

    /**
     * Same as collectValues, except that for parameter type 105 a range or list with nothing
     * countable is skipped and false is returned.
     */
    public final static boolean collectValueChecked(int paramType, Object value, List dataArray) {
        if (dataArray != null) {
            if (value instanceof ReferenceList) {
            	ReferenceList list = (ReferenceList)value;
                // The countable check runs before anything is added, so a list under type 105 is
                // recorded in full or not at all.
                if(paramType == 105 && !list.containsCountable()) {
                    return false;
                }
                for(int i = 0; i < list.getCount(); i++) {
                    if(!(list.get(i) instanceof ErrorReference)) {
                        dataArray.add(list.get(i));
                    }
                }
                return true;
            } else if (value instanceof CellRange && !(value instanceof ErrorReference)) {
            	CellRange item = (CellRange)value;
                if(paramType == 105 && !item.isCountable()) {
                    return false;
                }
                dataArray.add(value);
                return true;
            }
        }
        return false;
    }

}
