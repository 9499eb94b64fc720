package com.drarovo.free;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
