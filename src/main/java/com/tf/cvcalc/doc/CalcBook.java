/*
 * Keeps a book's sheets next to the external sheet entries and external books that external areas
 * index into; callers fill all three lists through the getters, which return the fields
 * themselves.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

// A book: its sheets, and the external sheet entries and books that its references use.
public class CalcBook {

    private List sheets = new ArrayList();
    private List externalSheetEntries = new ArrayList();
    private List externalBooks = new ArrayList();

    public List getSheets() {
        return sheets;
    }
    public List getExternalSheetEntries() {
        return externalSheetEntries;
    }
    public List getExternalBooks() {
        return externalBooks;
    }
    /**
     * Any index outside the list, negative ones included, gives null rather than throwing.
     */
    public SheetData getSheetData(int sheet) {
        return sheet >= 0 && sheet < sheets.size() ? (SheetData)sheets.get(sheet) : null;
    }
    public CellRange getCellReference(int row, int col) {
        return new CellRange(row, col, row, col);
    }
    /**
     * The one-cell area takes its sheet span from the indexed entry; an index with no entry makes
     * List.get throw.
     */
    public CellRange getExternalCellReference(short externalSheet, int row, int col) {
        ExternalSheetEntry entry = (ExternalSheetEntry)externalSheetEntries.get(externalSheet);
        return new ExternalArea(externalSheet, entry.getFirstSheet(), entry.getLastSheet(), row, col, row, col);
    }
}
