/*
 * Builds a version string from the compiled-in product version plus the native algorithm version,
 * as "2.2.10(Algorithm:<native>)".
 */
package com.talreren.ddn;

public class DocumentNormalizerModule {
	public static String getVersion(){
		String sVersion = BuildConfig.DYNAMSOT_PRODUCT_VERSION;
		String sAlVersion = NativeController.nativeGetVersion();
		return sVersion +"(Algorithm:"+sAlVersion+")";
	}
}
