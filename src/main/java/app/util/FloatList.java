/*
 * Growable list of primitive floats held in a backing array plus a size count, where only indices
 * below size are live. The same array can also be read as interleaved pairs: pair i sits at
 * indices 2i and 2i+1, which is the layout every pair method uses. Each mutating method sets a
 * dirty flag, and clear does so only when the list was non-empty; callers read and reset the flag
 * with isDirty, clearDirty and setDirty. wrap and getData expose the backing array itself, while
 * copyOf, copy and toArray hand out copies.
 */
package app.util;

import java.util.Arrays;

public class FloatList {
    /**
     * Its length is the capacity and can exceed size; growth replaces the array rather than
     * resizing it.
     */
    private volatile float[] data;
    private volatile int size;
    private volatile boolean dirty;
    
    public FloatList() {
        this(16);
    }
    
    public FloatList(int initialCapacity) {
        data = new float[initialCapacity];
    }
    
    /**
     * Copies size floats starting at offset into a new array of exactly that length.
     */
    public FloatList(float[] data, int offset, int size) {
        float[] copy = new float[size];
        System.arraycopy(data, offset, copy, 0, size);
        this.data = copy;
        this.size = size;
    }
    
    /**
     * Size always starts as the full array length; copy() overrides it right after.
     */
    private FloatList(float[] data, boolean copy) {
        this.data = copy ? data.clone() : data;
        this.size = data.length;
    }
    
    /**
     * Shares the caller's array, so writes through either side are seen by the other until growth
     * swaps in a new array.
     */
    public static FloatList wrap(float[] data) {
        return new FloatList(data, false);
    }
    
    public static FloatList copyOf(float[] data) {
        return new FloatList(data, true);
    }
    
    // grows the backing array by roughly 1.5x when it is too small
    private float[] ensureCapacity(int capacity) {
        // The new capacity is the larger of capacity+1 and 1.5 times the old length. A 16-slot
        // array asked for 17 grows to max(18, 32-8) = 24, and an empty array asked for 1 grows to
        // 2. Only the first size elements are copied across.
        float[] temp = data;
        if (temp.length < capacity) {
            int newCapacity = Math.max(capacity + 1, (temp.length << 1) - (temp.length >>> 1));
            temp = new float[newCapacity];
            System.arraycopy(data, 0, temp, 0, size);
            data = temp;
        }
        return temp;
    }
    
    public float get(int idx) {
        // Only the upper bound is tested here; a negative index fails on the array access itself.
        if (idx >= size)
            throw new ArrayIndexOutOfBoundsException();
        
        return data[idx];
    }
    
    public int size() {
        return size;
    }
    
    public void add(float value) {
        int size = this.size;
        // The returned array must be used, because ensureCapacity may have replaced data.
        float[] data = ensureCapacity(size + 1);
        data[size] = value;
        this.size = size + 1;
        this.dirty = true;
    }
    
    public void addPair(float first, float second) {
        int offset = this.size;
        float[] data = ensureCapacity(offset + 2);
        data[offset] = first;
        data[offset + 1] = second;
        size = offset + 2;
        this.dirty = true;
    }
    
    public void set(int idx, float value) {
        if (idx >= size)
            throw new ArrayIndexOutOfBoundsException();
        
        data[idx] = value;
        this.dirty = true;
    }
    
    // pair methods treat the data as interleaved (first, second) values
    public void setPair(int idx, float first, float second) {
        // Pair idx occupies indices 2*idx and 2*idx+1; for idx 2 those are 4 and 5, so size must
        // be at least 6.
        int offset = idx << 1;
        if (offset + 1 >= this.size)
            throw new ArrayIndexOutOfBoundsException();

        float[] delegate = data;
        delegate[offset++] = first;
        delegate[offset] = second;
        this.dirty = true;
    }
    
    public void swap(int firstIndex, int secondIndex) {
        int size = this.size;
        if (firstIndex >= size || secondIndex >= size)
            throw new ArrayIndexOutOfBoundsException();
        
        float[] delegate = data;
        float temp = delegate[firstIndex];
        delegate[firstIndex] = delegate[secondIndex];
        delegate[secondIndex] = temp;
        this.dirty = true;
    }
    
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
    
    public float getFirst(int idx) {
        // Returns index 2*idx, but still requires the pair's second slot to lie below size.
        idx = idx << 1;
        if (idx + 1 >= size)
            throw new ArrayIndexOutOfBoundsException();
        
        return data[idx];
    }
    
    /**
     * Uses float ==, so NaN never matches and 0.0f matches -0.0f.
     */
    public int indexOf(float value) {
        int i = 0;
        float[] array = this.data;
        for(int n = size; i < n; i++) {
            if (array[i] == value) return i;
        }
        
        return -1;
    }
    
    /**
     * Writes straight into the backing array, growing it if needed, but leaves size untouched, so
     * a slot at or past size stays invisible to get and toArray.
     */
    public void put(int idx, float value) {
        ensureCapacity(idx + 1)[idx] = value;
        this.dirty = true;
    }
    
    public void insertPair(int idx, float first, float second) {
        // An offset equal to size appends the pair; otherwise the later values shift right by two,
        // so inserting pair 1 into [a,b,c,d] gives [a,b,x,y,c,d].
        int size = this.size, offset = idx << 1;
        if (offset > size)
            throw new ArrayIndexOutOfBoundsException();

        float[] data = ensureCapacity(size + 2);
        if (offset < size) {
            System.arraycopy(data, offset, data, offset + 2, size - offset);
        }
        data[offset++] = first;
        data[offset] = second;
        this.size = size + 2;
        this.dirty = true;
    }
    
    public float[] toArray() {
        // Always returns a fresh array of exactly size elements, never the backing array.
        return size == data.length ?
                data.clone() : Arrays.copyOf(data, size);
    }

    public float getSecond(int idx) {
        idx = (idx << 1) + 1;
        if (idx >= size)
            throw new ArrayIndexOutOfBoundsException();
        
        return data[idx];
    }
    
    public int lastIndexOf(float value) {
        float[] array = data;
        int i = size;
        while(--i >= 0) {
            if (array[i] == value) return i;
        }
        
        return -1;
    }
    
    public void insert(int idx, float value) {
        int size = this.size;
        if (idx > size)
            throw new ArrayIndexOutOfBoundsException();

        float[] data = ensureCapacity(size + 1);
        if (idx < size) {
            System.arraycopy(data, idx, data, idx + 1, size - idx);
        }
        data[idx] = value;
        this.size = size + 1;
        this.dirty = true;
    }
    
    /**
     * Returns the live backing array, whose length can exceed size and which a later growth can
     * replace.
     */
    public float[] getData() {
        return data;
    }
    
    public float removeAt(int idx) {
        // On an empty list lastIndex is -1, so every index throws.
        int lastIndex = size - 1;
        if (idx > lastIndex)
            throw new ArrayIndexOutOfBoundsException();

        float[] data = this.data;
        float value = data[idx];
        if (idx < lastIndex) {
            System.arraycopy(data, idx + 1, data, idx, lastIndex - idx);
        }
        this.size = lastIndex;
        this.dirty = true;
        
        return value;
    }
    
    public void clear() {
        if (size != 0) {
            size = 0;
            this.dirty = true;
        }
    }
    
    public FloatList copy() {
        // The constructor clones the whole backing array, spare capacity included, and sets size
        // to its length, so size is corrected afterwards.
        FloatList result = new FloatList(data, true);
        result.size = size;
        return result;
    }
    
    public void removePair(int idx) {
        // Removing pair 1 from [a,b,c,d,e,f] moves e and f down to indices 2 and 3 and leaves size
        // 4.
        int lastIndex = size - 2, offset = idx << 1;
        if (offset > lastIndex)
            throw new ArrayIndexOutOfBoundsException();

        float[] data = this.data;
        if (offset < lastIndex) {
            System.arraycopy(data, offset + 2, data, offset, lastIndex - offset);
        }
        this.size = lastIndex;
        this.dirty = true;
    }
    
    public boolean isEmpty() {
        return size <= 0;
    }
    
    public boolean isDirty() {
        return dirty;
    }
    
    public void clearDirty() {
        this.dirty = false;
    }
    
    public float first() {
        if (size <= 0)
            throw new ArrayIndexOutOfBoundsException();
        
        return data[0];
    }
    
    public float last() {
        int size = this.size;
        if (size <= 0)
            throw new ArrayIndexOutOfBoundsException();
        
        return data[size - 1];
    }
    
    public float lastPairFirst() {
        // A positive, even size is required, so an odd trailing value makes both methods throw
        // rather than read half a pair.
        int offset = this.size;
        if (offset <= 0 || (offset & 1) != 0)
            throw new ArrayIndexOutOfBoundsException();
        
        return data[offset - 2];
    }
    
    public float lastPairSecond() {
        int offset = this.size;
        if (offset <= 0 || (offset & 1) != 0)
            throw new ArrayIndexOutOfBoundsException();
        
        return data[offset - 1];
    }
    
}
