package com.valderia.audi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
