/*
 * Declares a get and set pair for a single byte-array property.
 */
package com.elrilin.data;

public interface BytesHolder {

    void setBytes(byte[] bytes);

    byte[] getBytes();
}
