package com.syvoto.ttkpzxb;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
