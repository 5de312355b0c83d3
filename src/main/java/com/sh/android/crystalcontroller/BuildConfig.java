package com.sh.android.crystalcontroller;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
