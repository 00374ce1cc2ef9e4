package com.tf.cvcalc.doc;

// A node that names an area or a list of areas.
public interface ReferenceNode {

    /**
     * ReferenceOperand returns exactly what it was built with.
     */
    Object getReferencedValue();
}
