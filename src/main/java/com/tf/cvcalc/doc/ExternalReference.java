package com.tf.cvcalc.doc;

// A reference to another sheet, by its index in the book's external sheet entries.
public interface ExternalReference {

    /**
     * The index is into CalcBook.getExternalSheetEntries and cannot exceed 32767.
     */
    short getExternalSheetIndex();
}
