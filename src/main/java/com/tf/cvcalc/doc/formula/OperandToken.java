package com.tf.cvcalc.doc.formula;

// An operand of a formula with its operand class: 32 reference, 64 value, 96 array.
public interface OperandToken {

    /**
     * OperandResolver.isArrayClass and isValueClass test for 96 and 64.
     */
    byte getOperandClass();
}
