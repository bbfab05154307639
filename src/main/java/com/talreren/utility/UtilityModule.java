/*
 * Reports the utility module version with the native module's algorithm version appended in
 * parentheses.
 */
package com.talreren.utility;

public class UtilityModule {
    static{
        int libraryId = NativeLibraryConstants.LIBRARY_ID;
    }
    public static String getVersion(){
		String sVersion = BuildConfig.DYNAMSOT_PRODUCT_VERSION;
		String sAlVersion = nativeModuleGetVersion();
		return sVersion +"(Algorithm:"+sAlVersion+")";
	}
    public static native String nativeModuleGetVersion();
}
