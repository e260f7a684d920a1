package app.util;

/**
 * Node class for IntHashSet. Known internally.
 *
 */
class IntHashSetNode {
    final int value;
    /**
     * Links nodes that share a bucket; resize rewrites it when nodes move.
     */
    IntHashSetNode next;

    IntHashSetNode(int value, IntHashSetNode next) {
        this.value = value;
        this.next = next;
    }
}
