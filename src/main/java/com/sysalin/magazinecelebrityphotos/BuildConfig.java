package com.sysalin.magazinecelebrityphotos;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
