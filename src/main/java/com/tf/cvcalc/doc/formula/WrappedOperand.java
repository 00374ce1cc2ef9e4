package com.tf.cvcalc.doc.formula;

// A plain value wrapped with the operand class that it is to be resolved in.
public class WrappedOperand implements OperandToken {

    private byte operandClass;
    private Object value;

    /**
     * The value is kept as given. The example wraps a ReferenceOperand in class 96 to read its
     * area as an array.
     */
    public WrappedOperand(byte operandClass, Object value) {
        this.operandClass = operandClass;
        this.value = value;
    }
    public byte getOperandClass() {
        return operandClass;
    }
    public Object getValue() {
        return value;
    }
}
