package com.tf.cvcalc.base.func;

// Stops a calculation with an error code.
public class CalcException extends Exception {

    private byte errorCode;

    public CalcException(byte errorCode) {
        // The message carries the code, as in "error code 6".
        super("error code " + errorCode);
        this.errorCode = errorCode;
    }
    public byte getErrorCode() {
        return errorCode;
    }
}
