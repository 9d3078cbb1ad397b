package com.lanvelor.fnsdk.tool.fnscan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
