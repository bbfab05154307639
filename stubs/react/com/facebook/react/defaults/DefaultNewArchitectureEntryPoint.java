// Stand-in for React Native's DefaultNewArchitectureEntryPoint: the new architecture (Fabric) is
// off, as BuildConfig.IS_NEW_ARCHITECTURE_ENABLED says.
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {
    public static boolean fabricEnabled = false;

    private DefaultNewArchitectureEntryPoint() {
    }
}
