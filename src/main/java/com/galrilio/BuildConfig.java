package com.galrilio;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
