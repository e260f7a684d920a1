package app.util;

/**
 * A growable list of longs that tracks whether it was modified.
 *
 */
public class LongList {
	/**
	 * Backing array; its length is the capacity.
	 */
	private volatile long[] elements;
	/**
	 * Logical size.
	 */
	private volatile int size;
	/**
	 * Set whenever the list is changed; cleared by {@link #clearModified()}.
	 */
	private volatile boolean modified;
	
	public LongList() {
		this(4);
	}
	
	/**
	 * Creates a list with an initial buffer for storage.
	 * 
	 * @param size initial capacity.
	 */
	public LongList(int size) {
		// The argument sets only the capacity; size starts at 0, and a negative argument throws
		// NegativeArraySizeException.
		this.elements = new long[size];
	}
	
	private LongList(long[] array, boolean clone) {
		// wrap shares the caller's array until the first growth, while copyOf clones it; either
		// way size is the full array length.
		this.elements = clone ? array.clone() : array;
		this.size = array.length;
	}
	
	public static LongList wrap(long[] array) {
		return new LongList(array, false);
	}
	
	public static LongList copyOf(long[] array) {
		return new LongList(array, true);
	}
	
	/**
	 * Ensures a minimum size of the storage array.
	 * 
	 * @return possibly the same array!
	 */
	private long[] ensureCapacity(int minSize) {
		long[] array = this.elements;
		int currentSize = array.length;
		if (currentSize < minSize) {
			// enlarge
			int newSize = Math.max(minSize + 1, (currentSize << 1) - (currentSize >>> 1));
			array = new long[newSize];
			// The whole old array is copied into the new array.
			System.arraycopy(this.elements, 0, array, 0, currentSize);
			this.elements = array;
		}
		return array;
	}
	
	/**
	 * Number of logical elements.
	 * 
	 * @return at least zero.
	 */
	public int size() {
		return this.size;
	}
	
	/**
	 * Retrieves given element.
	 */
	public long get(int index) {
		// Only the upper bound is checked here; a negative index fails at the array access.
		if (index >= this.size) throw new ArrayIndexOutOfBoundsException();
		return this.elements[index];
	}
	
	public void swap(int a, int b) {
		if ((a >= this.size) || (b >= this.size)) throw new ArrayIndexOutOfBoundsException();
		long[] elements = this.elements;
		long a0 = elements[a];
		elements[a] = elements[b];
		elements[b] = a0;
		this.modified = true;
	}
	
	/**
	 * Places value at index. Does not alter list size!
	 * 
	 */
	public void set(int index, long value) {
		if (index >= this.size) throw new ArrayIndexOutOfBoundsException();
		this.elements[index] = value;
		this.modified = true;
	}
	
	/**
	 * Adds `value' to end of list.
	 */
	public void add(long value) {
		int sz = this.size;
		// Capacity is ensured before writing, and size rises only after the store.
		this.ensureCapacity(sz + 1)[sz] = value;
		this.size = sz + 1;
		this.modified = true;
	}
	
	/**
	 * Mark dirty if needed.
	 */
	public void setModified(boolean flag) {
		this.modified = flag;
	}
	
	/**
	 * Find location of value, or -1.
	 */
	public int indexOf(long value) {
		long[] elements = this.elements;
		for(int i = 0, len = this.size; i < len; ++i) {
			if (elements[i] == value) return i;
		}
		return -1;
	}
	
	/**
	 * Remove the given element.
	 *
	 * @return the removed value.
	 */
	public long removeAt(int index) {
		int max = this.size - 1;
		if (index > max) throw new ArrayIndexOutOfBoundsException();
		long[] elements = this.elements;
		long value = elements[index];
		if (index < max) {
			// Shifts the later elements down by one; removing the last element needs no copy.
			System.arraycopy(elements, index + 1, elements, index, max - index);			
		}
		this.size = max;
		this.modified = true;		
		return value;
	}
	
	/**
	 * Stores value at index, growing the backing array if needed. Does not alter list size!
	 */
	public void putAt(int index, long value) {
		// Size is unchanged, so a value stored at or past size cannot be read with get.
		this.ensureCapacity(index + 1)[index] = value;
		this.modified = true;
	}
	
	/**
	 * Direct access. USE WITH CARE!
	 */
	public long[] backingArray() {
		// The array may be longer than size and is replaced whenever the list grows.
		return this.elements;
	}
	
	/**
	 * Find last location of value, or -1.
	 */
	public int lastIndexOf(long value) {
		long[] elements = this.elements;
		int i = this.size;
		while (--i >= 0) {
			if (elements[i] == value) return i;
		}
		return -1;
	}
	
	/**
	 * Inserts value at index, shifting later elements up.
	 */
	public void insert(int index, long value) {
		int max = this.size;
		if (index > max) throw new ArrayIndexOutOfBoundsException();
		long[] array = this.ensureCapacity(max + 1);
		if (index < max) {
			System.arraycopy(array, index, array, index + 1, max - index);
		}
		array[index] = value;
		this.size = max + 1;
		this.modified = true;
	}
	
	/**
	 * Convenience.
	 *
	 * @return  true if there are currently no elements in this storage, false otherwise.
	 */
	public boolean isEmpty() {
		return this.size <= 0;
	}
	
	public boolean isModified() {
		return this.modified;
	}
	
	public void clearModified() {
		this.modified = false;
	}
	
	public long first() {
		if (this.size <= 0) throw new ArrayIndexOutOfBoundsException();
		return this.elements[0];
	}
	
	public long last() {
		int max = this.size;
		if (max <= 0) throw new ArrayIndexOutOfBoundsException();
		return this.elements[--max];
	}
}
