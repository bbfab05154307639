/*
 * Image source backed by a native fetcher over a directory. The constructor creates the native
 * instance and keeps its handle in the inherited mISAInstance, and each other method passes that
 * handle to a native call. Configure it with setDirectory, setPDFReadingParameter and setPages;
 * hasNextImageToFetch asks the native side whether images remain.
 */
package com.talreren.utility;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceAdapter;
import com.talreren.core.basic_structures.PDFReadingParameter;

public class DirectoryFetcher extends ImageSourceAdapter{
	static{
		int libraryId = NativeLibraryConstants.LIBRARY_ID;
	}
	public DirectoryFetcher(){
		super();
		mISAInstance = nativeCreateInstance();
	}
	@Override
	public void addImageToBuffer(ImageData image){
		return;
	}

	@Override
	protected void destroy(){
		mISAInstance = nativeDestroyInstance(mISAInstance);
	}

	@Override
	public final boolean hasNextImageToFetch(){
		return nativeHasNextImageToFetch(mISAInstance);
	}

	public void setDirectory(String directory, String filter, boolean includeSubDirectory) throws UtilityException {
		nativeSetDirectory(mISAInstance, directory, filter, includeSubDirectory);
	}
	public void setPDFReadingParameter(PDFReadingParameter pdfReadingParameter) throws UtilityException {
		nativeSetPDFReadingParameter(mISAInstance, pdfReadingParameter);
	}
	public void setPages(int[] iPages) throws UtilityException {
		nativeSetPages(mISAInstance, iPages);
	}

	private native long nativeCreateInstance();
	private native long nativeDestroyInstance(long isa);
	private native boolean nativeHasNextImageToFetch(long isa);
    private native void nativeSetDirectory(long isa, String directory, String filter, boolean includeSubDirectory) throws UtilityException;
	private native void nativeSetPDFReadingParameter(long isa, PDFReadingParameter pdfReadingParameter)throws UtilityException;
	private native void nativeSetPages(long isa, int[] iPages) throws UtilityException;
}
