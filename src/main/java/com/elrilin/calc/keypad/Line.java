/*
 * Accumulates runs on one line, summing their widths and keeping the tallest run height; depth is
 * left for callers to set.
 */
package com.elrilin.calc.keypad;

import java.util.ArrayList;
import java.util.List;

class Line {
    int width;
    int maxHeight;
    int depth;
    
    final List<Run> items = new ArrayList<Run>();
    
    void addRun(Run run) {
        items.add(run);
        width += run.width;
        if (run.height > maxHeight) {
            maxHeight = run.height;
        }
    }
}
