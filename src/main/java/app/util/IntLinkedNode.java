package app.util;

/**
 * Node class for IntLinkedHashMap. Known internally.
 *
 */
class IntLinkedNode<T> {
    // Linked-in-order pointers.
    IntLinkedNode<T> prev;
    IntLinkedNode<T> next;

    // Bucketing information.
    final int key;
    T value;
    /**
     * A node sits in both the prev/next order list and a bucket chain at once; the two sets of
     * links are independent.
     */
    IntLinkedNode<T> nextInBucket;

    IntLinkedNode(int key, T value, IntLinkedNode<T> nextInBucket) {
        this.key = key;
        this.value = value;
        this.nextInBucket = nextInBucket;
    }
}
