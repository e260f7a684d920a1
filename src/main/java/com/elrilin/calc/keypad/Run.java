/*
 * A measured piece of a line holding either plain text or a list of KeyLabel spans, with the other
 * field left null.
 */
package com.elrilin.calc.keypad;

import java.util.List;

class Run {
    final String text;
    final List<KeyLabel> spans;
    final int height;
    final int flags;
    
    int offset;
    int width;
    
    Run(String text, int height, int flags) {
        this.text = text;
        this.height = height;
        this.flags = flags;
        spans = null;
    }
    
    Run(List<KeyLabel> items, int height, int flags) {
        spans = items;
        this.height = height;
        this.flags = flags;
        text = null;
    }

    boolean isSubscript() {
        // The flag bit with value 4 marks a subscript run.
        return (flags & 4) != 0;
    }
}
