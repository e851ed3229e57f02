/*
 * Fixes the build's distribution at MARKET, so AboutActivity's version label ends in "m".
 */
package com.jaldeno.catalog;

public final class DistributionConfig {
    public static final Distribution distribution = Distribution.MARKET;
}
