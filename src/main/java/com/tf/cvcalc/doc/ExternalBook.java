package com.tf.cvcalc.doc;

// A book that external sheet entries point to; with no book it is the referring book itself.
public class ExternalBook {

    private CalcBook book;

    public ExternalBook(CalcBook book) {
        this.book = book;
    }
    public Object findSheet(int sheet, CalcBook context) {
        // Returns null when the chosen book has no sheet at that index.
        return (book != null ? book : context).getSheetData(sheet);
    }
}
