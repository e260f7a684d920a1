/*
 * Declares the two-float get and set contract that the vector classes implement.
 */
package com.elrilin.draw.shape;

public interface PairProvider {
    float getFirst();

    void setFirst(float value);

    float getSecond();

    void setSecond(float value);
}
