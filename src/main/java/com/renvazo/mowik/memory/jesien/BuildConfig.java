package com.renvazo.mowik.memory.jesien;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
