package com.tf.cvcalc.doc;

// An external sheet entry: the sheets from first to last of one external book.
public class ExternalSheetEntry {

    /**
     * bookIndex indexes CalcBook.getExternalBooks. First and last both 65535 make
     * getExternalSheetData throw error code 6.
     */
    private int bookIndex, firstSheet, lastSheet;

    public ExternalSheetEntry(int bookIndex, int firstSheet, int lastSheet) {
        this.bookIndex = bookIndex;
        this.firstSheet = firstSheet;
        this.lastSheet = lastSheet;
    }
    public int getBookIndex() {
        return bookIndex;
    }
    public int getFirstSheet() {
        return firstSheet;
    }
    public int getLastSheet() {
        return lastSheet;
    }
}
