package com.tf.cvcalc.base.formula;

// An error result of a formula, by its error code.
public class ErrorValue {

    private byte errorCode;

    /**
     * Held as a result value, where CalcException instead stops the calculation.
     */
    public ErrorValue(byte errorCode) {
        this.errorCode = errorCode;
    }
    public byte getErrorCode() {
        return errorCode;
    }
}
