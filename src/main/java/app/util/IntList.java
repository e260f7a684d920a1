/*
 * Growable list of primitive ints over a backing array and a size count, using the same 1.5x
 * growth rule and dirty flag as the float list but without pair methods. Ordering goes through
 * compareLists, which compareTo delegates to. equals and hashCode look only at the first size
 * elements, so spare capacity never affects them. wrap shares the caller's array, while copyOf,
 * copy and toArray produce independent arrays.
 */
package app.util;

import java.util.Arrays;

@SuppressWarnings("rawtypes")
public class IntList implements Comparable {
    private volatile int[] data;
    private volatile int size;
    private volatile boolean dirty;
    
    public IntList() {
        this(4);
    }
    
    public IntList(int initialCapacity) {
        data = new int[initialCapacity];
    }
    
    /**
     * Size is set to the full array length either way.
     */
    public IntList(int[] data, boolean copy) {
        this.data = copy ? data.clone() : data;
        this.size = data.length;
    }
    
    public static IntList wrap(int[] data) {
        return new IntList(data, false);
    }
    
    public static IntList copyOf(int[] data) {
        return new IntList(data, true);
    }
    
    // grows the backing array by roughly 1.5x when it is too small
    private int[] ensureCapacity(int capacity) {
        int[] temp = data;
        if (temp.length < capacity) {
            // From the default capacity of 4 a first growth gives max(6, 8-2) = 6, and the next
            // gives max(8, 12-3) = 9.
            int newCapacity = Math.max(capacity + 1, (temp.length << 1) - (temp.length >>> 1));
            temp = new int[newCapacity];
            System.arraycopy(data, 0, temp, 0, size);
            data = temp;
        }
        return temp;
    }
    
    public int get(int idx) {
        if (idx >= size)
            throw new ArrayIndexOutOfBoundsException();
        
        return data[idx];
    }

    /**
     * Comparison is lexicographic: the first differing element decides through Integer.compare,
     * otherwise the shorter list sorts first; [1,2] against [1,2,5] gives 2-3 = -1.
     */
    public int compareLists(IntList o) {
        if (this != o) {
            int[] d1 = this.data;
            int[] d2 = o.data;
            int len1 = this.size;
            int len2 = o.size;
            int min = len1 < len2 ? len1 : len2;
            for (int i = 0; i < min; i++) {
                int compareTo = Integer.compare(d1[i], d2[i]);
                if (compareTo != 0)
                    return compareTo;
            }
            return len1 - len2;
        }
        return 0;
    }
    
    public int size() {
        return size;
    }
    
    public IntList copy() {
        // Clones the full backing array, spare capacity included, then corrects size from the
        // array length to the live count.
        IntList result = new IntList(data, true);
        result.size = this.size;
        return result;
    }
    
    public void set(int idx, int value) {
        if (idx >= size)
            throw new ArrayIndexOutOfBoundsException();
        
        data[idx] = value;
        this.dirty = true;
    }
    
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
    
    public void appendRange(int[] data, int offset, int size) {
        // The source slice is checked before growing; a size of 0 appends nothing but still marks
        // the list dirty.
        if (offset < 0 || size < 0 || offset + size > data.length)
            throw new IllegalArgumentException();
        
        int idx = this.size;
        int[] delegate = ensureCapacity(idx + size);
        // Size is raised first, then elements are copied from the last one backwards into the
        // reserved slots.
        this.size = idx + size;
        while(--size >= 0) {
            delegate[idx + size] = data[offset + size];
        }
        
        this.dirty = true;
    }
    
    public void add(int value) {
        int size = this.size;
        int[] data = ensureCapacity(size + 1);
        data[size] = value;
        this.size = size + 1;
        this.dirty = true;
    }
    
    public void put(int idx, int value) {
        // Grows the array if needed but leaves size unchanged, so a slot at or past size is not
        // seen by get or toArray.
        ensureCapacity(idx + 1)[idx] = value;
        this.dirty = true;
    }
    
    /**
     * Returns the live backing array, the same one getBackingArray returns, whose length can
     * exceed size.
     */
    public int[] getData() {
        return data;
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        
        if (o == null || getClass() != o.getClass())
            return false;
        
        IntList o2 = (IntList) o;
        // Only indices below size are compared, so lists with different capacities can still be
        // equal.
        if (this.size != o2.size)
            return false;
        
        int[] d1 = this.data;
        int[] d2 = o2.data;
        int i = this.size;
        while(--i >= 0) {
            if (d1[i] != d2[i])
                return false;
        }
        
        return true;
    }

    public int removeAt(int pos) {
        // On an empty list lastIndex is -1, so every position throws.
        int lastIndex = size - 1;
        if (pos > lastIndex)
            throw new ArrayIndexOutOfBoundsException();

        int data[] = this.data;
        int value = data[pos];
        if (pos < lastIndex) {
            System.arraycopy(data, pos + 1, data, pos, lastIndex - pos);
        }
        
        this.size = lastIndex;
        this.dirty = true;
        return value;
    }

    public void swap(int firstIndex, int secondIndex) {
        int size = this.size;
        if (firstIndex >= size || secondIndex >= size)
            throw new ArrayIndexOutOfBoundsException();
        
        int[] delegate = data;
        int temp = delegate[firstIndex];
        delegate[firstIndex] = delegate[secondIndex];
        delegate[secondIndex] = temp;
        this.dirty = true;        
    }
    
    public boolean isEmpty() {
        return size <= 0;
    }
    
    public void clear() {
        // Only size is reset; the dirty flag keeps its value and the old values stay in the array.
        this.size = 0;
    }
    
    public boolean isDirty() {
        return dirty;
    }
    
    public void clearDirty() {
        this.dirty = false;
    }
    
    @Override
    public int hashCode() {
        // XOR of the live elements, so order does not matter: [1,2,3] and [3,2,1] both hash to
        // 1^2^3 = 0. Equal lists always hash alike because equals compares the same elements.
        int result = 0;
        int[] data = this.data;
        int i = size;
        while(--i >= 0) {
            result ^= data[i];
        }
        return result;
    }
 
    public void addAll(int[] ids) {
        appendRange(ids, 0, ids.length);
    }
    
    public int[] toArray() {
        // Always returns a fresh array of exactly size elements.
        return size == data.length ?
                data.clone() : Arrays.copyOf(data, size);
    }
    
    public int[] getBackingArray() {
        return data;
    }
    
    public int first() {
        if (size <= 0)
            throw new ArrayIndexOutOfBoundsException();
        
        return data[0];
    }
    
    public int last() {
        int size = this.size;
        if (size <= 0)
            throw new ArrayIndexOutOfBoundsException();
        
        return data[size - 1];
    }
    
    @Override
    public int compareTo(Object obj) {
        // Comparable is raw here, so the argument is cast and anything other than an IntList
        // throws ClassCastException.
        return compareLists((IntList) obj);
    }
    
    public int indexOf(int value) {
        int i = 0;
        int[] array = this.data;
        for(int n = size; i < n; i++) {
            if (array[i] == value) return i;
        }
        
        return -1;
    }

    public void insert(int idx, int value) {
        int size = this.size;
        if (idx > size)
            throw new ArrayIndexOutOfBoundsException();

        int[] data = ensureCapacity(size + 1);
        if (idx < size) {
            System.arraycopy(data, idx, data, idx + 1, size - idx);
        }
        data[idx] = value;
        this.size = size + 1;
        this.dirty = true;
    }

    public int lastIndexOf(int value) {
        int[] array = this.data;
        int i = size;
        while(--i >= 0) {
            if (array[i] == value) return i;
        }
        
        return -1;
    }
}
