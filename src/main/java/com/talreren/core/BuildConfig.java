package com.talreren.core;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);

    public static final String DYNAMSOT_PRODUCT_VERSION = "3.2.10";
    public static final String LIBRARY_PACKAGE_NAME = "com.talreren.core";
    public static final String BUILD_TYPE = "release";
}
