package com.meldenex.yoMamma;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
