package com.elnolia.eye.scanner.lock.free;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
