package com.jaldeno.catalog;

public final class R {
}
