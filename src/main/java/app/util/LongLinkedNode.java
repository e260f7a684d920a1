package app.util;

/**
 * Node class for {@link LongLinkedHashMap}. Known internally.
 *
 */
class LongLinkedNode<T> {
    // Linked-in-order pointers.
    LongLinkedNode<T> prev;
    LongLinkedNode<T> next;

    // Bucketing information.
    final long key;
    T value;
    LongLinkedNode<T> nextInBucket;

    LongLinkedNode(long key, T value, LongLinkedNode<T> nextInBucket) {
        this.key = key;
        this.value = value;
        this.nextInBucket = nextInBucket;
    }
}
