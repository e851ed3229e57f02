/*
 * Declares no attribute handles; the class has no members.
 */
package com.jaldeno.catalog;

public final class R$attr {
}
