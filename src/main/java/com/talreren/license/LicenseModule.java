/*
 * Joins the license product version with the version NativeManager reports, as
 * "3.2.10(Algorithm:<native>)".
 */
package com.talreren.license;

public class LicenseModule {

	public static String getVersion(){
		String sVersion = BuildConfig.DYNAMSOT_PRODUCT_VERSION;
		String sAlVersion = NativeManager.nativeGetVersion();
		return sVersion +"(Algorithm:"+sAlVersion+")";
	}
}
