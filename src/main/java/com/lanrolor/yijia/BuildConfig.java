package com.lanrolor.yijia;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
