/*
 * Names the two distribution builds; AboutActivity chooses its version suffix from this.
 */
package com.jaldeno.catalog;

public enum Distribution {
    MARKET, MEGAFON
}
