/*
 * Loads the TalrerenImageProcessingJni native library when the class initializes, then reports
 * product and native algorithm versions together.
 */
package com.talreren.dip;

public class ImageProcessingModule {

    static {
  		System.loadLibrary("TalrerenImageProcessingJni");
  	}

	public static String getVersion(){
		String sVersion = BuildConfig.DYNAMSOT_PRODUCT_VERSION;
		String sAlVersion = nativeGetVersion();
		return sVersion +"(Algorithm:"+sAlVersion+")";
	}

	private static native String nativeGetVersion();
}
