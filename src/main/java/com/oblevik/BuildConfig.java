package com.oblevik;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
