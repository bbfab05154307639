package com.talreren.dip;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "com.talreren.dip";
    public static final String BUILD_TYPE = "release";
    public static final String DYNAMSOT_PRODUCT_VERSION = "2.2.10";
}
