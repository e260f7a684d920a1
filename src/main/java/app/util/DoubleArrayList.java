/*
 * Keeps a growable list of primitive doubles in one backing array, avoiding boxing. size counts
 * the live elements, and slots beyond it are spare capacity. Mutations grow the array through
 * ensureCapacity when needed and set a modified flag that owners poll with isModified and reset
 * with clearModified. wrap adopts the given array as storage, while copyOf clones it first.
 */
package app.util;

public class DoubleArrayList {
    /**
     * toArray hands out this array itself, including slots past size, so loops over it have to be
     * bounded by size().
     */
    private volatile double[] elements;
    private volatile int size;
    /**
     * Set by add, set, swap, setLong, removeAt, insert and a non-empty clear; cleared only through
     * clearModified or setModified(false).
     */
    private volatile boolean modified;
    
    public DoubleArrayList() {
        this(16);
    }
    
    public DoubleArrayList(int capacity) {
        this.elements = new double[capacity];
    }
    
    private DoubleArrayList(double[] array, boolean copy) {
        this.elements = copy ? array.clone() : array;
        this.size = array.length;
    }
    
    public static DoubleArrayList wrap(double[] array) {
        return new DoubleArrayList(array, false);
    }
    
    public static DoubleArrayList copyOf(double[] array) {
        return new DoubleArrayList(array, true);
    }
    
    private double[] ensureCapacity(final int size) {
        final double[] thisElements = elements;
        if (thisElements.length < size) {
            final double[] newArray = new double[Math.max(size + 1,
                    (thisElements.length << 1) - (thisElements.length >>> 1))];
            System.arraycopy(thisElements, 0, newArray, 0, this.size);
            elements = newArray;
            return newArray;
        }
        return thisElements;
    }
    
    public double get(final int index) {
        // Only the upper bound is checked; a negative index fails on the array access itself.
        if (index >= size) throw new ArrayIndexOutOfBoundsException();
        return elements[index];
    }
    public int size() {
        return size;
    }
    public void add(final double value) {
        final int index = size;
        final double[] array = ensureCapacity(size + 1);
        array[index] = value;
        size = index + 1;
        this.modified = true;
    }
    
    public void set(int index, double value) {
        if (index >= size) throw new ArrayIndexOutOfBoundsException();
        elements[index] = value;
        this.modified = true;
    }
    
    public void swap(int i, int j) {
        final int size = this.size;
        if (i >= size || j >= size) throw new ArrayIndexOutOfBoundsException();
        final double[] thisElements = elements;
        final double t = thisElements[i];
        thisElements[i] = thisElements[j];
        thisElements[j] = t;
        this.modified = true;
    }
    
    public void setLong(final int index, final long value) {
        final double[] thisElements = ensureCapacity(index + 1);
        thisElements[index] = value;
        this.modified = true;
    }
    
    public void setModified(boolean modified) {
        this.modified = modified;
    }
    
    public double removeAt(final int index) {
        final int size = this.size - 1;
        if (index > size) throw new ArrayIndexOutOfBoundsException();
        final double[] thisElements = elements;
        final double retVal = thisElements[index];
        // Shifts the tail left by one: with size 5, removing index 1 moves elements 2..4 into 1..3
        // and size becomes 4.
        if (index < size)
            System.arraycopy(thisElements, index + 1, thisElements, index, size - index);
        this.size = size; 
        this.modified = true;
        return retVal;
    }
    
    /**
     * Compares with ==, so NaN is never found and 0.0 matches -0.0.
     */
    public int indexOf(final double value) {
        final double[] thisElements = elements;
        for (int i = 0, s = size; i < s; i++)
            if (thisElements[i] == value) return i;
        return -1;
    }
    
    public void insert(final int index, final double value) {
        int size = this.size;
        if (index > size) throw new ArrayIndexOutOfBoundsException();
        final double[] thisElements = ensureCapacity(size + 1);
        // Shifts the elements from index onward right by one; an index equal to size appends.
        if (index < size) System.arraycopy(thisElements, index, thisElements, index + 1, size - index);
        thisElements[index] = value;
        this.size = ++size;
        this.modified = true;
    }
    
    public double[] toArray() {
        return elements;
    }
    
    public int lastIndexOf(final double value) {
        final double[] thisElements = elements;
        for (int i = size; i-- != 0;)
            if (thisElements[i] == value) return i;
        return -1;
    }
    
    public void clear() {
        if (size == 0) return;
        size = 0;
        this.modified = true;
    }
    
    public boolean isEmpty() {
        return size <= 0;
    }
    
    public boolean isModified() {
        return modified;
    }
    
    public void clearModified() {
        this.modified = false;
    }
    
    public double first() {
        final int s = size;
        if (s <= 0)
            throw new ArrayIndexOutOfBoundsException();
        return elements[0];
    }
    
    public double last() {
        final int s = size;
        if (s <= 0)
            throw new ArrayIndexOutOfBoundsException();
        return elements[s - 1];
    }

}
