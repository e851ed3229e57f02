/*
 * Immutable holder of two ints, each set once by the constructor.
 */
package com.jaldeno.catalog;

public final class IntPair {
    public IntPair(int aFirst, int aSecond) {
        first  = aFirst;
        second = aSecond;
    }

    public final int first;
    public final int second;
};
