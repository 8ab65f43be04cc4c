package com.app.fia;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
