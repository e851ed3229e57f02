/*
 * Holds the handle of the single menu resource, named main.
 */
package com.jaldeno.catalog;

public final class R$menu {
    public static final int main = 2131230720;
}
