package com.tf.calc.doc;

import com.tf.cvcalc.doc.ReferenceNode;

// A reference in a formula, to a CellRange or a ReferenceList.
public class ReferenceOperand implements ReferenceNode {

    private Object referencedValue;

    public ReferenceOperand(Object referencedValue) {
        // The value is stored as given, with no type check on it.
        this.referencedValue = referencedValue;
    }
    public Object getReferencedValue() {
        return referencedValue;
    }
}
