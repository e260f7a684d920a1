/*
 * Holds a square float matrix in a flat row-major array and multiplies it by column vectors. Each
 * constructor fixes the size. The array-backed constructor can wrap the caller's array, so later
 * edits show through both references. valueAt and setValue address element (i, j) at size*i+j.
 * multiply and multiplyDual walk the same layout one row at a time and throw when any vector
 * length differs from the size.
 */
package com.elrilin.core.image.util;

// Square matrix stored row by row in a flat array.
public class FloatMatrix {
    private final int size;
    private final float[] values;

    public FloatMatrix(int size) {
        this.size = size;
        this.values = new float[size * size];
    }

    /**
     * The array length must be a perfect square. Length 9 gives root 3.0 and size 3, while length
     * 8 gives a root of about 2.83, which truncates to 2, so the mismatch throws. An empty array
     * yields size 0. With copy false the matrix keeps the caller's array, so writes through either
     * reference are seen by the other.
     */
    public FloatMatrix(float[] vals, boolean copy) {
        float root = (float) Math.sqrt(vals.length);
        int dimension = (int) root;
        if (dimension != root) {
            throw new IllegalArgumentException("vals.length not a perfect square");
        }
        this.size = dimension;
        this.values = copy ? vals.clone() : vals;
    }

    /**
     * Only the flat array bound is checked, so i and j must stay within 0..size-1. A j past the
     * end of a row reads from the next row.
     */
    public float valueAt(int i, int j) {
        return this.values[(this.size * i) + j];
    }

    public int getSize() {
        return this.size;
    }

    public void setValue(int i, int j, float val) {
        this.values[(this.size * i) + j] = val;
    }

    /**
     * Computes output = M·input, where output[row] is the dot product of that row with input. For
     * example, values [1,2,3,4] with input [5,6] give [17, 39]. input and output should be
     * distinct arrays, because output[row] is stored while later rows still read input.
     */
    public void multiply(float[] input, float[] output) {
        int dimension = this.size;
        if (dimension == input.length && dimension == output.length) {
            float[] data = this.values;
            int index = 0;
            for (int row = 0; row < dimension; row++) {
                float sum = 0.0f;
                for (int col = 0; col < dimension; col++) {
                    sum += input[col] * data[index + col];
                }
                output[row] = sum;
                // index moves to the first element of the next row.
                index += dimension;
            }
            return;
        }
        throw new IllegalArgumentException("Column or result length does not match dimensions");
    }

    // Multiplies two vectors by the matrix in a single pass.
    public void multiplyDual(float[] inputA, float[] inputB, float[] outputA, float[] outputB) {
        int dimension = this.size;
        if (dimension == inputA.length && dimension == inputB.length && dimension == outputA.length && dimension == outputB.length) {
            float[] data = this.values;
            int index = 0;
            for (int row = 0; row < dimension; row++) {
                float sumA = 0.0f;
                float sumB = 0.0f;
                for (int col = 0; col < dimension; col++) {
                    float val = data[index + col];
                    sumA += inputA[col] * val;
                    sumB += val * inputB[col];
                }
                outputA[row] = sumA;
                outputB[row] = sumB;
                index += dimension;
            }
            return;
        }
        throw new IllegalArgumentException("Column or result length does not match dimensions");
    }
}
