/*
 * Holds the int handle of the single array resource, sortings_array.
 */
package com.jaldeno.catalog;

public final class R$array {
    public static final int sortings_array = 2131099648;
}
