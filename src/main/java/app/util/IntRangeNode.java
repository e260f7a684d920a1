/*
 * Immutable singly linked node holding two int bounds and the following node.
 */
package app.util;

class IntRangeNode {
    final int start;
    final int end;
    final IntRangeNode next;

    IntRangeNode(int start, int end, IntRangeNode next) {
        this.start = start;
        this.end = end;
        this.next = next;
    }
}
