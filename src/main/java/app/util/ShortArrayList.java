package app.util;

/**
 * Lightweight replacement for {@code ArrayList<Short>} that avoids autoboxing.
 */
public class ShortArrayList {
    /** Set whenever the contents of the instance are modified. */
    private volatile boolean dirty;

    /** The actual array. */
    private volatile short[] elements;

    /** Number of elements in the list. */
    private volatile int size;

    /**
     * Constructs an instance with an initial capacity of 4.
     */
    public ShortArrayList() {
        // Default capacity of 4 slots; the list itself starts empty.
        this(4);
    }

    /**
     * Constructs an instance with a specified initial capacity.
     */
    public ShortArrayList(int size) {
        // The parameter is a capacity, not a length, so size stays 0. A negative value throws
        // NegativeArraySizeException.
        this.elements = new short[size];
    }

    /**
     * Constructs an instance over an existing array, optionally copying it.
     */
    private ShortArrayList(short[] initialArray, boolean safe) {
        // Without copying, the list and the caller share one array, so set and swap write into the
        // caller's array until growth replaces it.
        this.elements = safe ? initialArray.clone() : initialArray;
        // Every slot of the given array counts as an element.
        this.size = initialArray.length;
    }

    /**
     * Constructs a wrapper instance of an existing array.
     */
    public static ShortArrayList wrap(short[] initialArray) {
        return new ShortArrayList(initialArray, false);
    }

    /**
     * Constructs an instance holding a copy of an existing array.
     */
    public static ShortArrayList copyOf(short[] initialArray) {
        return new ShortArrayList(initialArray, true);
    }

    /**
     * Ensure this ShortArrayList's capacity to be at least
     * <tt>minCapacity</tt>.  If the current capacity is less than
     * <tt>minCapacity</tt>, a new backing storage is allocated
     * with greater capacity. Otherwise, this method takes no
     * action and simply returns the backing array.
     */
    private short[] ensureCapacity(int minCapacity) {
        short[] array = elements;
        if (array.length < minCapacity) {
            // This is about 1.5 times the old capacity: 4 gives 8 - 2 = 6, and 10 gives 20 - 5 =
            // 15.
            int newCapacity = (array.length << 1) - (array.length >>> 1);
            // This leaves one spare slot beyond the request, and the larger of the two wins. A
            // zero-capacity array therefore grows to 2 on the first add.
            int desired = minCapacity + 1;
            short[] newArray = new short[Math.max(desired, newCapacity)];
            // Only the first size elements are carried over to the new array.
            System.arraycopy(array, 0, newArray, 0, size);
            elements = newArray;
            array = newArray;
        }
        return array;
    }

    /**
     * Returns the number of elements in this list.
     */
    public int size() {
        return size;
    }

    /**
     * Returns the element at a specified index.
     */
    public short get(int index) {
        // Only the upper bound is checked here. A negative index fails on the array access itself
        // with the same exception type.
        if (index >= size) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return elements[index];
    }

    /**
     * Swap two elements in the array.
     */
    public void swap(int i, int j) {
        if (i >= size || j >= size) {
            throw new ArrayIndexOutOfBoundsException();
        }

        // perform the swap
        short[] a = elements;
        short t = a[i];
        a[i] = a[j];
        a[j] = t;

        // Every mutating method sets dirty; only clearDirty and setDirty reset it.
        dirty = true;
    }

    /**
     * Sets the element at a specified index.
     */
    public void set(int index, short value) {
        if (index >= size) {
            throw new ArrayIndexOutOfBoundsException();
        }
        elements[index] = value;

        dirty = true;
    }

    /**
     * Appends the specified element to the end of this list.
     */
    public void add(short value) {
        int index = size;
        short[] array = ensureCapacity(index + 1);
        array[index] = value;
        size = index + 1;

        dirty = true;
    }

    /**
     * Sets the dirty flag to arbitrary value.
     */
    public void setDirty(boolean value) {
        dirty = value;
    }

    /**
     * Returns the index of the first occurrence of the specified element
     * in this list, or -1 if this list does not contain the element.
     */
    public int indexOf(short value) {
        int index = -1;
        short[] array = elements;
        // The volatile fields are read once into locals for the whole loop.
        int size = this.size;
        for (int i = 0; i < size; i++) {
            if (array[i] == value) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Removes the element at the specified position in this list.
     * Shifts any subsequent elements to the left (subtracts one from their indices).
     *
     * Returns the element that was removed from the list
     */
    public short removeAt(int index) {
        int newSize = this.size - 1;
        // On an empty list newSize is -1, so every non-negative index throws.
        if (index > newSize) {
            throw new ArrayIndexOutOfBoundsException();
        }
        short[] array = elements;
        short oldItem = array[index];

        if (index < newSize) {
            // The newSize - index elements after index move one step left. The old last slot keeps
            // its stale value, outside size.
            System.arraycopy(array, index + 1, array, index, newSize - index);
        }

        this.size = newSize;

        dirty = true;

        return oldItem;
    }

    /**
     * Sets the element at the specified index, growing the backing array if needed.
     * The size of the list is not changed.
     */
    public void putGrowing(int index, short value) {
        // size is not changed, so while index >= size the value is not visible to get, indexOf or
        // removeAt. A later add reaching that slot overwrites it.
        short[] array = ensureCapacity(index + 1);
        array[index] = value;

        dirty = true;
    }

    public short[] array() {
        // This is the backing array itself. Its length may exceed size, and growth later replaces
        // it with a new array.
        return elements;
    }

    /**
     * Returns the index of the last occurrence of the specified element
     * in this list, or -1 if this list does not contain the element.
     */
    public int lastIndexOf(short value) {
        int index = -1;
        short[] array = elements;
        // The scan runs from size - 1 down to 0, so the highest matching index wins.
        for (int i = size; --i >= 0;) {
            if (array[i] == value) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Inserts the specified element at the specified position in this list.
     * Shifts the element currently at that position (if any) and any subsequent
     * elements to the right (adds one to their indices).
     */
    public void insert(int index, short value) {
        int size = this.size;
        // index == size is allowed and appends at the end.
        if (index > size) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // Capacity is ensured before shifting, because the shift writes one slot past the current
        // last element.
        short[] array = this.ensureCapacity(size + 1);
        if (index < size) {
            System.arraycopy(array, index, array, index + 1, size - index);
        }
        array[index] = value;
        this.size = size + 1;

        dirty = true;
    }

    /**
     * Returns true if this list contains no elements.
     */
    public boolean isEmpty() {
        return size <= 0;
    }

    /**
     * Returns the "dirty" state of the list.
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Clears the dirty state of the list.
     */
    public void clearDirty() {
        dirty = false;
    }

    /**
     * Returns the first element of the list.
     *
     * @throws IndexOutOfBoundsException
     *             If the list is empty.
     */
    public short first() {
        if (size <= 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return elements[0];
    }

    /**
     * Returns the last element in the list.
     *
     * @throws IndexOutOfBoundsException
     *             If the list is empty.
     */
    public short last() {
        int size = this.size;
        if (size <= 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return elements[size - 1];
    }
}
