/*
 * Declares get and set access to two float values, called first and second.
 */
package com.elrilin.draw.shape;

public interface PairAccessor {

    float getFirst();

    void setFirst(float value);

    float getSecond();

    void setSecond(float value);
}
